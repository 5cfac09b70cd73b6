#!/usr/bin/env python3
"""Finds which files of src/main/java compile with what the build has now, and writes the others
into pom.xml's compiler excludes (between the EXCLUDES markers). Run from the project's root after
`mvn -B -q process-sources` (R, AAR classes). Errors per excluded file: target/excludes-report.txt.
usage: tools/excludes.py [--check]   (--check: only report, leave pom.xml as it is)"""
import os, re, subprocess, sys, tempfile, glob

ROOT = os.getcwd()
SRC = 'src/main/java'
ALWAYS_OUT = {'com/obrora/activity/R.java'}

subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip().split(os.pathsep)
cp += glob.glob('target/aar/**/aar-jars/**/*.jar', recursive=True)
cp = [p for p in cp if p and '/androidx/test/' not in p]

def java_files(root):
    out = []
    for d, _, files in os.walk(root):
        out += [os.path.join(d, f) for f in files if f.endswith('.java')]
    return sorted(out)

fixed = java_files('stubs/java')
cp.append('target/r-classes')  # the generated R, compiled by the build
candidates = [f for f in java_files(SRC) if os.path.relpath(f, SRC) not in ALWAYS_OUT]
included = list(candidates)
errors = {}
out_dir = tempfile.mkdtemp()
while True:
    args = ['javac', '-nowarn', '-proc:none', '-implicit:none', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
            '-XDshould-stop.ifError=FLOW', '--release', '17', '-d', out_dir, '-cp', os.pathsep.join(cp)]
    argfile = os.path.join(out_dir, 'files.txt')
    open(argfile, 'w').write('\n'.join(fixed + included))
    r = subprocess.run(args + ['@' + argfile], capture_output=True, text=True)
    bad = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n(?:(?:.*\n){2}\s+symbol:\s+(.*)\n)?', r.stderr, re.M):
        bad.setdefault(os.path.relpath(m.group(1), ROOT), []).append(
            m.group(2) + ': ' + m.group(3) + (' ' + m.group(4) if m.group(4) else ''))
    if not bad:
        if r.returncode != 0:
            sys.exit('javac failed:\n' + r.stderr[-3000:])
        break
    wrong = [f for f in bad if not f.startswith(SRC)]
    if wrong:
        sys.exit('errors outside src/main/java (stubs or generated R):\n' + '\n'.join(
            f + ':' + e for f in wrong for e in bad[f][:5]))
    for f in bad:
        errors[f] = bad[f]
    included = [f for f in included if f not in bad]
    print('excluded %d more, %d in' % (len(bad), len(included)), file=sys.stderr)

excluded = sorted(os.path.relpath(f, SRC) for f in candidates if f not in included)
with open('target/excludes-report.txt', 'w') as rep:
    for f in excluded:
        rep.write(f + '\n' + ''.join('    ' + e + '\n' for e in errors.get(os.path.join(SRC, f), [])[:8]))
print('%d files in the build, %d out (report: target/excludes-report.txt)' % (len(included), len(excluded)))
if '--check' not in sys.argv:
    pom = open('pom.xml').read()
    block = ''.join('            <exclude>%s</exclude>\n' % f for f in excluded)
    pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n)(.*?)(\s*<!-- EXCLUDES-END -->)',
                 lambda m: m.group(1) + block + m.group(3).lstrip('\n').rjust(len(m.group(3).lstrip('\n'))),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
