/*
 * JMF data source for a sound packed in a jar (or behind any other URL JMF cannot open itself):
 * connect reads the whole resource into memory, and the single stream then serves those bytes,
 * seekable, with a content type taken from the file extension (wav, au, aiff, mp3). start and
 * stop have nothing to do because the data is already in memory.
 */
package ext.lib.swg.sounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.media.Time;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

/**
 * connect, or start, must run before getStreams returns anything but null; disconnect drops the
 * bytes and the stream, and a later connect reads the URL again.
 */
public class SwgJarDataSource extends PullDataSource {

	protected URL url;

	/**
	 * Null until connect has read the resource; ByteStream reads this array through the enclosing
	 * instance.
	 */
	protected byte[] data;

	/**
	 * One stream after connect, null before it and after disconnect.
	 */
	protected ByteStream[] streams;

	/**
	 * メモリ上のデータを読む流れ
	 */
	protected class ByteStream implements PullSourceStream, Seekable {

		/**
		 * Index of the next byte to read, kept between 0 and data.length.
		 */
		protected int position;

		@Override
		public boolean willReadBlock() {
			return false;
		}

		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			// Once every byte has been read, -1 signals the end of the stream.
			if (position >= data.length) {
				return -1;
			}
			// For example, with 10 bytes, position 8 and length 4, count is 2, position becomes 10
			// and the next call returns -1.
			int count = Math.min(length, data.length - position);
			System.arraycopy(data, position, buffer, offset, count);
			position += count;
			return count;
		}

		@Override
		public ContentDescriptor getContentDescriptor() {
			return new ContentDescriptor(getContentType());
		}

		@Override
		public long getContentLength() {
			return data.length;
		}

		@Override
		public boolean endOfStream() {
			return position >= data.length;
		}

		@Override
		public Object[] getControls() {
			return new Object[0];
		}

		@Override
		public Object getControl(String controlType) {
			return null;
		}

		@Override
		public long seek(long where) {
			// Clamps the target, so seek(-5) gives 0 and a target past the end gives data.length;
			// after clamping the value fits in an int.
			position = (int) Math.max(0, Math.min(where, data.length));
			return position;
		}

		@Override
		public long tell() {
			return position;
		}

		@Override
		public boolean isRandomAccess() {
			return true;
		}
	}

	public SwgJarDataSource(URL url) {
		super();
		this.url = url;
	}

	@Override
	public String getContentType() {
		// Lower-cased so ".WAV" and ".wav" both match; the path excludes any query string.
		String path = url.getPath().toLowerCase();
		String mimeType;
		if (path.endsWith(".wav")) {
			mimeType = "audio/x-wav";
		} else if (path.endsWith(".au")) {
			mimeType = "audio/basic";
		} else if (path.endsWith(".aif") || path.endsWith(".aiff")) {
			mimeType = "audio/x-aiff";
		} else if (path.endsWith(".mp3")) {
			mimeType = "audio/mpeg";
		} else {
			mimeType = "application/octet-stream";
		}
		// JMF expects the content type in its package-name form rather than as the plain MIME
		// type.
		return ContentDescriptor.mimeTypeToPackageName(mimeType);
	}

	@Override
	public void connect() throws IOException {
		// A second connect keeps the existing bytes and stream, so the read position is not reset.
		if (data != null) {
			return;
		}
		try (InputStream in = url.openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// Reads until the stream reports end of input, 8192 bytes at a time.
			while ((count = in.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
			data = out.toByteArray();
		}
		// If reading throws, the input stream is still closed and data and streams stay null.
		streams = new ByteStream[] { new ByteStream() };
	}

	@Override
	public void disconnect() {
		data = null;
		streams = null;
	}

	@Override
	public void start() throws IOException {
		// Connects lazily when start is called without a prior connect.
		if (data == null) {
			connect();
		}
	}

	@Override
	public void stop() throws IOException {
	}

	@Override
	public PullSourceStream[] getStreams() {
		return streams;
	}

	@Override
	public Object getControl(String controlType) {
		return null;
	}

	@Override
	public Object[] getControls() {
		return new Object[0];
	}

	@Override
	public Time getDuration() {
		// Unknown, because the audio bytes are never parsed here.
		return DURATION_UNKNOWN;
	}
}
