#!/usr/bin/env python3
"""Finds the first-commit files that don't compile yet, and those that need them.

Compiles src/main/java and stubs/ with javac again and again, leaving out each
file that had an error, until the rest compiles. Prints the files left out;
with --write it puts them into pom.xml's compiler excludes. The first error of
each file left out goes to target/excludes-report.txt (or --report FILE).
  python3 .ci/excludes.py [--write] [--report FILE] [--only PREFIX ...]
"""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.dirname(os.path.abspath(__file__)) + '/..')
os.makedirs('target', exist_ok=True)
if not os.path.exists('target/cp.txt'):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath',
                    '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip()
files = []
for root in ('src/main/java', 'stubs'):
    for d, _, fs in os.walk(root):
        files += [os.path.join(d, f) for f in fs if f.endswith('.java')]
files.sort()
ERR = re.compile(r'^(\S+\.java):(\d+): error: (.*)$')
out, report = set(), {}
with tempfile.TemporaryDirectory() as tmp:
    while True:
        todo = [f for f in files if f not in out]
        with open(tmp + '/args', 'w') as a:
            a.write('\n'.join(todo))
        r = subprocess.run(['javac', '-d', tmp + '/c', '-cp', cp, '-encoding', 'UTF-8', '-nowarn',
                            '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-implicit:none',
                            '-proc:none', '@' + tmp + '/args'], capture_output=True, text=True)
        bad = {}
        for line in r.stdout.splitlines() + r.stderr.splitlines():
            m = ERR.match(line)
            if m:
                bad.setdefault(m.group(1), f'{m.group(2)}: {m.group(3)}')
        if not bad:
            break
        report.update(bad)
        out |= set(bad)
        print(f'round: {len(bad)} files with errors, {len(todo) - len(bad)} left', file=sys.stderr)
rep = sys.argv[sys.argv.index('--report') + 1] if '--report' in sys.argv else 'target/excludes-report.txt'
with open(rep, 'w') as w:
    for f in sorted(out):
        w.write(f'{f}: {report[f]}\n')
rel = sorted(re.sub(r'^(src/main/java|stubs)/', '', f) for f in out)
only = sys.argv[sys.argv.index('--only') + 1:] if '--only' in sys.argv else None
for f in rel:
    if not only or any(f.startswith(p) for p in only):
        print(f)
if '--write' in sys.argv:
    pom = open('pom.xml').read()
    body = ''.join(f'            <exclude>{f}</exclude>\n' for f in rel)
    pom = re.sub(r'(<!--EXCLUDES-BEGIN-->\n).*?(<!--EXCLUDES-END-->)', lambda m: m.group(1) + body + m.group(2),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
