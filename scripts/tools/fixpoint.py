#!/usr/bin/env python3
"""In a checkout DIR: repeat kotlinc+javac over the build set, adding every file with an error to not-built.txt, until clean.
usage: fixpoint.py DIR [--reset]   (--reset: start from an empty list)"""
import os, re, subprocess, sys, shutil
d = sys.argv[1]; os.chdir(d)
reset = "--reset" in sys.argv
cp = open("/work/tools/cp.txt").read().strip()
kcp = open("/work/tools/kcp.txt").read().strip()
stdlib = os.path.expanduser("~/.m2/repository/org/jetbrains/kotlin/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar")
listf = "not-built.txt"
header = []
skip = set()
if os.path.exists(listf):
    for l in open(listf):
        if l.startswith("#"): header.append(l.rstrip("\n"))
        elif l.strip() and not reset: skip.add(l.strip())
skip |= {l.strip() for l in open("/work/tools/permanent.txt") if l.strip()}
def write():
    with open(listf, "w") as w:
        for h in header: w.write(h + "\n")
        for s in sorted(skip): w.write(s + "\n")
def back(p):
    m = re.search(r"target/src/(.+?\.(?:kt|java))", p)
    if not m: return None
    for r in ("src/main/java/", "stubs/"):
        if os.path.exists(r + m.group(1)): return r + m.group(1)
    return None
ERR = re.compile(r"(\S*?target/src/\S+?\.(?:kt|java))")
rounds = 0
while True:
    rounds += 1
    write()
    subprocess.run(["python3", "scripts/android.py", d, "false"], check=True, stdout=subprocess.DEVNULL)
    srcs = []
    for root, _, fs in os.walk("target/src"):
        for f in fs: srcs.append(os.path.join(root, f))
    kts = [s for s in srcs if s.endswith(".kt")]
    javas = [s for s in srcs if s.endswith(".java")]
    out = "target/fp-classes"; shutil.rmtree(out, ignore_errors=True); os.makedirs(out)
    bad = set()
    if kts:
        r = subprocess.run(["java", "-Xmx6g", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect", "-nowarn",
                            "-jvm-target", "17", "-Xnullability-annotations=@android.annotation:warn", "-cp", cp + ":target/classes:" + stdlib,
                            "-d", out] + kts + javas, capture_output=True, text=True)
        open(f"target/fp-kt-{rounds}.log", "w").write(r.stdout + r.stderr)
        for line in (r.stdout + r.stderr).splitlines():
            if "error:" in line or line.startswith("e:") or " e: " in line:
                m = ERR.search(line)
                if m and back(m.group(1)): bad.add(back(m.group(1)))
        if r.returncode != 0 and not bad:
            print(r.stdout[-3000:], r.stderr[-3000:]); sys.exit(1)
    if not bad:
        with open("target/fp-javas.txt", "w") as w: w.write("\n".join(javas))
        r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-proc:none", "-implicit:none", "--release", "17", "-d", out,
                            "-cp", cp + ":target/classes:" + out + ":" + stdlib, "@target/fp-javas.txt"], capture_output=True, text=True)
        open(f"target/fp-java-{rounds}.log", "w").write(r.stdout + r.stderr)
        for line in (r.stdout + r.stderr).splitlines():
            m = ERR.search(line)
            if m and ": error:" in line and back(m.group(1)): bad.add(back(m.group(1)))
        if r.returncode != 0 and not bad:
            print(r.stdout[-3000:], r.stderr[-3000:]); sys.exit(1)
    print(f"round {rounds}: {len(kts)} kt, {len(javas)} java, {len(bad)} failing", sorted(bad)[:8], flush=True)
    if not bad: break
    sys.path.insert(0, "/work/tools"); import deps_closure
    more = {x for x in deps_closure.dependents(bad, ["src/main/java", "stubs"]) if x.endswith((".kt", ".java"))}
    print(f"  +{len(more - bad)} dependents", flush=True)
    skip |= more
write()
print("not built:", len(skip))
