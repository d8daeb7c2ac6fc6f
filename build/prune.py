#!/usr/bin/env python3
"""Finds the files of src/main/java that don't compile yet and writes them to build/excluded.txt.

Usage: build/prune.py [TARGET_DIR] [LIST]   (the README's way to refresh build/excluded.txt)   (defaults: target, build/excluded.txt)
Runs build/android-res.sh into TARGET_DIR (it needs the AARs that `mvn generate-sources` copied there),
then compiles src/main/java, stubs/ and the generated R with javac, drops every file with an error and
compiles again until the rest compiles. The errors that dropped each file go to TARGET_DIR/prune-errors.log.
Kotlin files are compiled by the Kotlin compiler that Maven's kotlin plugin brought into the local repository.
"""
import os, re, subprocess, sys, collections

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(base, 'target'))
lst = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(base, 'build', 'excluded.txt'))
os.chdir(base)
if not os.path.isdir(os.path.join(target, 'aar')):
    subprocess.run(['mvn', '-B', '-q', 'generate-sources', '-Dtarget.dir=' + target], check=True)
subprocess.run(['bash', 'build/android-res.sh', base, target, 'com.selbemex'], check=True, stdout=subprocess.DEVNULL)
cpfile = os.path.join(target, 'cp.txt')
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile,
                    '-Dtarget.dir=' + target], check=True)
cp = open(cpfile).read().strip() + ':' + os.path.join(target, 'aar-classes')

def walk(d, ext):
    return sorted(os.path.relpath(os.path.join(r, f), base) for r, _, fs in os.walk(d) for f in fs if f.endswith(ext))

main = walk('src/main/java', '.java')
kept_kt = [f for f in walk('src/main/java', '.kt')]
stubs = walk('stubs', '.java')
gen = walk(os.path.join(target, 'generated-sources', 'r'), '.java')
gen = [os.path.join(base, g) if not os.path.isabs(g) else g for g in gen]
cand = set(main) | set(stubs)
out = os.path.join(target, 'prune-classes')
log = collections.OrderedDict()
err_re = re.compile(r'^(\S+\.java):\d+: error:')
kout = os.path.join(target, 'prune-kotlin-classes')
repo = os.path.expanduser('~/.m2/repository')
kotlinc = ':'.join(os.path.join(repo, j) for j in [
    'org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.0/kotlin-compiler-embeddable-2.2.0.jar',
    'org/jetbrains/kotlin/kotlin-stdlib/2.2.0/kotlin-stdlib-2.2.0.jar',
    'org/jetbrains/kotlin/kotlin-script-runtime/2.2.0/kotlin-script-runtime-2.2.0.jar',
    'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
    'org/jetbrains/kotlin/kotlin-daemon-embeddable/2.2.0/kotlin-daemon-embeddable-2.2.0.jar',
    'org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
    'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar',
    'org/jetbrains/annotations/13.0/annotations-13.0.jar'])
round_ = 0

def java_loop(cand):
    global round_
    while True:
        round_ += 1
        subprocess.run(['rm', '-rf', out]); os.makedirs(out)
        argf = os.path.join(target, 'prune-args.txt')
        with open(argf, 'w') as f:
            f.write('\n'.join(sorted(cand) + gen))
        r = subprocess.run(['javac', '-J-Xmx3g', '-encoding', 'UTF-8', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                            '-implicit:none', '-d', out, '-cp', cp + ':' + kout, '@' + argf], capture_output=True, text=True)
        bad = collections.defaultdict(list)
        cur = None
        for line in r.stderr.splitlines():
            m = err_re.match(line)
            if m:
                cur = os.path.relpath(os.path.abspath(m.group(1)), base)
                bad[cur].append(line)
            elif cur and not line.startswith('Note:') and not re.match(r'^\d+ errors?$', line):
                bad[cur].append(line)
        bad = {k: v for k, v in bad.items() if k in cand}
        print(f'round {round_}: {len(cand)} files, {len(bad)} with errors', file=sys.stderr)
        if not bad:
            if r.returncode != 0:
                print(r.stderr, file=sys.stderr); sys.exit(1)
            return
        for k, v in bad.items():
            cand.discard(k); log[k] = v

# Kotlin and Java can need each other: kotlinc compiles the Kotlin files reading the Java sources still in,
# javac compiles those with the Kotlin classes; both drop their failing files until nothing changes.
kt = set(kept_kt)

def kotlin_loop():
    while kt:
        subprocess.run(['rm', '-rf', kout]); os.makedirs(kout)
        argf = os.path.join(target, 'prune-kotlin-args.txt')
        with open(argf, 'w') as f:
            f.write('\n'.join(['-no-stdlib', '-jvm-target', '17', '-Xnullability-annotations=@android.annotation:warn', '-cp', cp, '-d', kout] + sorted(kt) + sorted(cand) + gen))
        r = subprocess.run(['java', '-Xmx3g', '-cp', kotlinc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + argf],
                           capture_output=True, text=True)
        bad = {os.path.relpath(os.path.abspath(m.group(1) or m.group(2)), base) for m in re.finditer(r'^(?:e: file://(\S+?\.kt):\d+|(\S+?\.kt):\d+:\d+: error)', r.stderr, re.M)} & kt
        if not bad and r.returncode != 0:
            print(r.stderr, file=sys.stderr); sys.exit(1)
        print(f'kotlin: {len(kt)} files, {len(bad)} with errors', file=sys.stderr)
        if not bad:
            return
        for k in bad:
            log[k] = [l for l in r.stderr.splitlines() if k in l]
        kt.difference_update(bad)
    subprocess.run(['rm', '-rf', kout]); os.makedirs(kout)

while True:
    kotlin_loop()
    before = (len(cand), len(kt))
    java_loop(cand)
    if (len(cand), len(kt)) == before:
        break
# then the tests, against what compiled
tests = set(walk('src/test/java', '.java'))
tcand = set(tests)
tout = os.path.join(target, 'prune-test-classes')
while tcand:
    subprocess.run(['rm', '-rf', tout]); os.makedirs(tout)
    r = subprocess.run(['javac', '-J-Xmx3g', '-encoding', 'UTF-8', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                        '-d', tout, '-cp', cp + ':' + out + ':' + kout] + sorted(tcand), capture_output=True, text=True)
    bad = {os.path.relpath(os.path.abspath(m.group(1) or m.group(2)), base) for m in map(err_re.match, r.stderr.splitlines()) if m}
    bad &= tcand
    if not bad:
        break
    for k in bad:
        log[k] = ['(test) ' + l for l in r.stderr.splitlines() if k in l]
    tcand -= bad
with open(os.path.join(target, 'prune-errors.log'), 'w') as f:
    for k, v in log.items():
        f.write('\n'.join(v) + '\n')
out_main = sorted((set(main) | set(stubs)) - cand) + sorted(tests - tcand)
old = set(open(lst).read().split()) if os.path.exists(lst) else set()
stub_bad = sorted(set(stubs) - cand)
with open(lst, 'w') as f:
    f.write('# Files of src/main/java, stubs/ and src/test/java that do not compile yet (build/prune.py writes this list; the build leaves them out).\n')
    f.write('\n'.join(out_main + sorted(set(kept_kt) - kt)) + '\n')
print(f'{len(main) + len(stubs) - len(out_main)} of {len(main) + len(stubs)} files compile; {len(out_main)} left out', file=sys.stderr)
if stub_bad:
    print(f'{len(stub_bad)} stubs/ files with errors', file=sys.stderr)
