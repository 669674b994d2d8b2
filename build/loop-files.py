#!/usr/bin/env python3
"""Prints the start loop: the pending files that MailApplication needs (by the names they use, as
prune-pending.py's closure reads them), or those that the files given as arguments need.

From the project's root:
  python3 build/loop-files.py > target/loop-files.txt
  grep -vxFf target/loop-files.txt pending-sources.txt > target/pending-noloop.txt
  mvn -o -B compile -Dpending.list=$PWD/target/pending-noloop.txt   # names every error left in the loop
"""
import importlib.util, os, sys
root = os.getcwd()
spec = importlib.util.spec_from_file_location("pp", os.path.join(root, "build/prune-pending.py"))
pp = importlib.util.module_from_spec(spec); spec.loader.exec_module(pp)
pp.ROOT = root
files = pp.sources()
info = {f: pp.parse(f) for f in files}
pending = {l.strip() for l in open(os.path.join(root, "pending-sources.txt")) if l.strip()}
pending = {p for p in pending if os.path.exists(p) and not __import__("re").search(r'\.\d+\.(java|kt)$', p)}
by_fqn, by_pkg = {}, {}
for f in pending:
    pkg, _, decls, _, _ = info[f]
    for name in decls:
        by_fqn.setdefault(pkg + "." + name, set()).add(f)
        by_pkg.setdefault(pkg, {}).setdefault(name, set()).add(f)
def deps(f):
    pkg, imports, _, words, fqns = info[f]
    d = set()
    for name in words:
        d |= by_pkg.get(pkg, {}).get(name, set())
    for imp, star in imports:
        if star:
            for name in words:
                d |= by_pkg.get(imp, {}).get(name, set())
        else:
            parts = imp.split(".")
            for i in range(len(parts), 1, -1):
                d |= by_fqn.get(".".join(parts[:i]), set())
    for ref in fqns:
        parts = ref.split(".")
        for i in range(len(parts), 1, -1):
            d |= by_fqn.get(".".join(parts[:i]), set())
    d.discard(f)
    return d
starts = sys.argv[1:] or [p for p in pending if p.endswith("ru/pelraro/MailApplication.kt") or p.endswith("ru/pelraro/MailApplication.java")]
seen = set(starts); todo = list(starts)
while todo:
    f = todo.pop()
    for d in deps(f):
        if d not in seen:
            seen.add(d); todo.append(d)
print("\n".join(sorted(seen)))
