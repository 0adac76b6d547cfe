/*
 * Finds the persons a name and birthday may belong to (name identification, 名寄せ). init indexes
 * the known spellings by birthday; doSerch takes the entries with the same birthday whose name is
 * at least enableSimilarRate percent similar to one of the given names, and returns them keyed by
 * person id (one entry per person, the most similar one). Names are compared after dropping spaces
 * and folding width, hiragana/katakana and letter case; similarity is 100 × (1 − edit distance /
 * length of the longer name), so 100 means the same name.
 */
package ext.libx.person.nameIidentification;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 氏名と生年月日による個人の識別（名寄せ）を行います.
 */
public class PsnNameIdentification {

	/** 生年月日ごとの候補 */
	protected Map<Integer, List<PsnNameBirthday>> birthdayMap = new HashMap<Integer, List<PsnNameBirthday>>();

	/** 候補の正規化した氏名 */
	protected Map<PsnNameBirthday, String> normalizedNameMap = new HashMap<PsnNameBirthday, String>();

	/**
	 * 候補を登録します. 既存の候補は破棄します。
	 *
	 * @param nameBirthdayList 氏名と生年月日のリスト
	 * @throws Exception
	 */
	public void init(List<? extends PsnNameBirthday> nameBirthdayList) throws Exception {
		birthdayMap.clear();
		normalizedNameMap.clear();
		for (PsnNameBirthday nameBirthday : nameBirthdayList) {
			String name = normalize(nameBirthday.getName());
			if (name.isEmpty()) {
				continue;
			}
			List<PsnNameBirthday> list = birthdayMap.get(nameBirthday.getBirthday());
			if (list == null) {
				list = new ArrayList<PsnNameBirthday>();
				birthdayMap.put(nameBirthday.getBirthday(), list);
			}
			list.add(nameBirthday);
			normalizedNameMap.put(nameBirthday, name);
		}
	}

	/**
	 * 氏名と生年月日に該当する個人を検索します.
	 *
	 * @param excludeId 除外する個人のID（検索元の個人自身）。null なら除外しない
	 * @param birthday 生年月日（yyyyMMdd）
	 * @param enableSimilarRate 類似と判定する下限（％）。100 なら同じ氏名のみ
	 * @param names 氏名（漢字、カナ等）
	 * @return 個人ID → 最も類似した候補（類似度の高い順）
	 * @throws Exception
	 */
	public Map<Object, PsnNameBirthday> doSerch(Object excludeId, int birthday, float enableSimilarRate, String... names)
			throws Exception {
		final Map<Object, Float> rateMap = new HashMap<Object, Float>();
		final Map<Object, PsnNameBirthday> foundMap = new HashMap<Object, PsnNameBirthday>();
		List<PsnNameBirthday> candidates = birthdayMap.get(birthday);
		if (candidates != null && names != null) {
			List<String> targets = new ArrayList<String>();
			for (String name : names) {
				String normalized = normalize(name);
				if (!normalized.isEmpty()) {
					targets.add(normalized);
				}
			}
			for (PsnNameBirthday candidate : candidates) {
				Object id = candidate.getId();
				if (excludeId != null && excludeId.equals(id)) {
					continue;
				}
				String candidateName = normalizedNameMap.get(candidate);
				float best = -1;
				for (String target : targets) {
					best = Math.max(best, similarRate(target, candidateName));
				}
				if (best >= enableSimilarRate) {
					Float old = rateMap.get(id);
					if (old == null || best > old.floatValue()) {
						rateMap.put(id, best);
						foundMap.put(id, candidate);
					}
				}
			}
		}
		// 類似度の高い順（同率は登録順）
		List<Object> ids = new ArrayList<Object>(foundMap.keySet());
		List<PsnNameBirthday> order = candidates == null ? new ArrayList<PsnNameBirthday>() : candidates;
		ids.sort((a, b) -> {
			int res = Float.compare(rateMap.get(b), rateMap.get(a));
			if (res != 0) {
				return res;
			}
			return Integer.compare(order.indexOf(foundMap.get(a)), order.indexOf(foundMap.get(b)));
		});
		Map<Object, PsnNameBirthday> resultMap = new LinkedHashMap<Object, PsnNameBirthday>();
		for (Object id : ids) {
			resultMap.put(id, foundMap.get(id));
		}
		return resultMap;
	}

	/**
	 * 2つの氏名の類似度（％）を取得します.
	 *
	 * @param name1 正規化した氏名1
	 * @param name2 正規化した氏名2
	 * @return 類似度（0～100）
	 */
	protected static float similarRate(String name1, String name2) {
		int max = Math.max(name1.length(), name2.length());
		if (max == 0) {
			return 100f;
		}
		int distance = editDistance(name1, name2);
		return 100f * (max - distance) / max;
	}

	private static int editDistance(String s1, String s2) {
		int[] prev = new int[s2.length() + 1];
		int[] curr = new int[s2.length() + 1];
		for (int j = 0; j <= s2.length(); j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= s1.length(); i++) {
			curr[0] = i;
			for (int j = 1; j <= s2.length(); j++) {
				int cost = s1.charAt(i - 1) == s2.charAt(j - 1) ? 0 : 1;
				curr[j] = Math.min(Math.min(curr[j - 1] + 1, prev[j] + 1), prev[j - 1] + cost);
			}
			int[] tmp = prev;
			prev = curr;
			curr = tmp;
		}
		return prev[s2.length()];
	}

	/**
	 * 比較用に氏名を正規化します（空白を除き、全角英数・半角カナを標準形に、ひらがなをカタカナに、英字を大文字に）.
	 *
	 * @param name 氏名
	 * @return 正規化した氏名。null の場合は空文字列
	 */
	protected static String normalize(String name) {
		if (name == null) {
			return "";
		}
		String nfkc = Normalizer.normalize(name, Normalizer.Form.NFKC);
		StringBuilder sb = new StringBuilder(nfkc.length());
		for (int i = 0; i < nfkc.length(); i++) {
			char c = nfkc.charAt(i);
			if (Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '・') {
				continue;
			}
			if (c >= '\u3041' && c <= '\u3096') {
				c = (char) (c + 0x60);
			}
			sb.append(c);
		}
		return sb.toString().toUpperCase(Locale.ROOT);
	}
}
