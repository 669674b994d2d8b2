#!/usr/bin/env python3
"""Recomputes pending-sources.txt: the first-commit source files that the build leaves out.

Usage (from the project's root):
  python3 build/prune-pending.py          keep the list, drop what no longer compiles
  python3 build/prune-pending.py --fresh  start again from an empty list (brings files back)
  python3 build/prune-pending.py --retry src/main/java/ru/pelraro/data ...
                                          try again the pending files under those folders (or
                                          those files)
  --quick                                 skip the last step, which tries again the files that
                                          only the closure kept out (give it before --retry)

Each pass compiles with Maven; every file with an error goes on the list, together with the files
that use a type or function it declares (their closure), so that the list settles in a few passes.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = "src/main/java"
LIST = os.path.join(ROOT, "pending-sources.txt")
COPY = os.path.join(ROOT, "target", "main-sources")

COMMENT = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"', re.S)
DECL = re.compile(r'^(?:@\w+(?:\([^)]*\))?\s+)*(?:(?:public|internal|private|protected|abstract|open|data|sealed|final|'
                  r'enum|annotation|inline|value|inner|static|strictfp|expect|actual|const|lateinit|suspend|tailrec|'
                  r'operator|infix|external)\s+)*(class|interface|object|typealias|fun|val|var|@interface|enum)\s+'
                  r'(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)
IMPORT = re.compile(r'^import\s+(?:static\s+)?([\w.]+)(\.\*)?', re.M)
FQN = re.compile(r'\b((?:ru|com|receivers)\.[a-z_][\w.]*)')


def sources():
    out = []
    for d, _, files in os.walk(os.path.join(ROOT, SRC)):
        for f in files:
            if f.endswith((".kt", ".java")):
                out.append(os.path.relpath(os.path.join(d, f), ROOT))
    return sorted(out)


def parse(path):
    text = open(os.path.join(ROOT, path), encoding="utf-8", errors="replace").read()
    m = re.search(r'^package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ""
    imports = IMPORT.findall(text)
    body = COMMENT.sub(" ", text)
    decls = {}
    for m in DECL.finditer(body):
        if "private " not in m.group(0):
            decls.setdefault(m.group(2), m.group(1))
    if path.endswith(".java"):
        decls = {os.path.basename(path)[:-5]: "class"}
    words = set(re.findall(r'\w+', re.sub(r'^(package|import)\s.*$', '', body, flags=re.M)))
    return pkg, imports, decls, words, set(FQN.findall(body))


def closure(pending, files, info):
    """Adds every file that uses a declaration of a file on the list."""
    by_fqn, by_pkg = {}, {}
    for f in files:
        pkg, _, decls, _, _ = info[f]
        for name, kind in decls.items():
            by_fqn.setdefault(pkg + "." + name, set()).add(f)
            by_pkg.setdefault(pkg, {}).setdefault(name, set()).add(f)
    changed = True
    while changed:
        changed = False
        for f in files:
            if f in pending:
                continue
            pkg, imports, _, words, fqns = info[f]
            deps = set()
            for name in words:
                deps |= by_pkg.get(pkg, {}).get(name, set())
            for imp, star in imports:
                if star:
                    for name in words:
                        deps |= by_pkg.get(imp, {}).get(name, set())
                else:
                    parts = imp.split(".")
                    for i in range(len(parts), 1, -1):
                        deps |= by_fqn.get(".".join(parts[:i]), set())
            for ref in fqns:
                parts = ref.split(".")
                for i in range(len(parts), 1, -1):
                    deps |= by_fqn.get(".".join(parts[:i]), set())
            deps.discard(f)
            if deps & pending:
                pending.add(f)
                changed = True
    return pending


def compile_errors(files, info):
    run = subprocess.run(["mvn", "-o", "-B", "compile"], cwd=ROOT, capture_output=True, text=True)
    log = run.stdout + run.stderr
    open(os.path.join(ROOT, "target", "prune.log"), "w").write(log)
    if run.returncode == 0:
        return set(), True
    bad = set()
    errors = "\n".join(l for l in log.splitlines() if l.startswith("[ERROR]"))  # warnings name files too
    for m in re.finditer(re.escape(COPY) + r'/([^\s:]+\.(?:kt|java))', errors):
        bad.add(SRC + "/" + m.group(1))
    by_fqn = {}
    for f in files:
        pkg, _, decls, _, _ = info[f]
        for name in decls:
            by_fqn[pkg + "." + name] = f
    for m in re.finditer(r'(?:class|interface|object) ([\w.$]+), unresolved supertypes', errors):
        parts = m.group(1).replace("$", ".").split(".")
        for i in range(len(parts), 1, -1):
            if ".".join(parts[:i]) in by_fqn:
                bad.add(by_fqn[".".join(parts[:i])])
                break
    if not bad:
        sys.stderr.write(log[-4000:])
        sys.exit("the build failed without a file to blame")
    return bad, False


def main():
    files = sources()
    info = {f: parse(f) for f in files}
    pending = set()
    if "--fresh" not in sys.argv and os.path.exists(LIST):
        pending = {l.strip() for l in open(LIST) if l.strip()}
    if "--retry" in sys.argv:
        args = sys.argv[sys.argv.index("--retry") + 1:]
        folders = tuple(a.rstrip("/") + "/" for a in args)
        pending = {f for f in pending if not f.startswith(folders) and f not in args}
        retried = True
    else:
        retried = False
    kept = set(pending)  # what was pending before and is not tried again: the last step leaves it
    # split pieces (A.2.java ...) are never compiled as such
    pending |= {f for f in files if re.search(r'\.\d+\.(java|kt)$', f)}
    errored = set()
    refining = False
    for n in range(1, 60):
        if not (retried and n == 1) and not refining:
            pending = closure(pending, files, info)
        with open(LIST, "w") as fh:
            fh.write("".join(p + "\n" for p in sorted(pending)))
        bad, ok = compile_errors(files, info)
        print(f"pass {n}: {len(pending)} pending, {len(bad)} more with errors", flush=True)
        errored |= bad
        if ok:
            # The closure guesses by names and may keep out files that compile (two files that
            # need each other among them): try all of those again together, once.
            again = {f for f in pending - kept if f not in errored and os.path.exists(os.path.join(ROOT, f))}
            if refining or not again or "--quick" in sys.argv:
                break
            refining = True
            pending -= again
            continue
        pending |= bad
    root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], cwd=ROOT, capture_output=True,
                          text=True).stdout.split()[-1]
    first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", root, SRC], cwd=ROOT, capture_output=True,
                               text=True).stdout.split())
    left = len(first & pending) + len({f for f in first if not os.path.exists(os.path.join(ROOT, f))})
    print(f"{len(first) - left} of {len(first)} first-commit files compile; {len(first & pending)} pending")


if __name__ == "__main__":
    main()
