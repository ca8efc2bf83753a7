#!/usr/bin/env python3
"""Leaves out of committed Dagger/Hilt generated Java files the pieces that name classes not in the build yet.

Run from the worktree root after a compile with FILEs off build/left-out.txt (it leaves the Kotlin classes in
target/classes; the Java sources of the build are read from target/src-main), with `target/cp.txt` from
`mvn -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt`):
    python3 build/prune_generated.py FILE.java ...
It compiles FILEs with javac against target/classes, and for each error drops the smallest generated unit that holds
it (an import, a field, a statement, a switch case, a method, an item of an extends list or of an annotation array),
then compiles again until javac is green. Each drop is printed, so the pieces can be put back from the git history
once their classes land. A drop that would take a whole class is refused and reported.
"""
import os, re, subprocess, sys

files = sys.argv[1:]
cp = 'target/classes:' + open('target/cp.txt').read().strip()


def mask(src):
    """The source with comments and string/char literals blanked (same offsets)."""
    out, i, n = list(src), 0, len(src)
    while i < n:
        c = src[i]
        if src.startswith('//', i):
            j = src.find('\n', i); j = n if j < 0 else j
        elif src.startswith('/*', i):
            j = src.find('*/', i + 2) + 2
        elif c in '"\'':
            j = i + 1
            while j < n and src[j] != c:
                j += 2 if src[j] == '\\' else 1
            j += 1
        else:
            i += 1; continue
        for k in range(i, j):
            if out[k] != '\n': out[k] = ' '
        i = j
    return ''.join(out)


def blocks(m):
    """Maps each '{' offset to its '}' and each '}' to its '{'; parents of offsets by stack."""
    pair, stack = {}, []
    for i, c in enumerate(m):
        if c == '{': stack.append(i)
        elif c == '}':
            o = stack.pop(); pair[o] = i; pair[i] = o
    return pair


def enclosing(m, pair, e):
    """Offset of the innermost '{' whose block holds e (-1 for file level)."""
    best = -1
    for o, c in pair.items():
        if m[o] == '{' and o < e <= c and o > best: best = o
    return best


def header(m, o):
    """Text from the previous ';', '{' or '}' up to the '{' at o."""
    i = o - 1
    while i >= 0 and m[i] not in ';{}': i -= 1
    return i + 1, m[i + 1:o]


def stmt_span(m, pair, lo, e, hi):
    """The statement or member around e inside the block (lo, hi): from after the previous terminator at
    this level to its ';' or, for a member with a body, to its closing '}'."""
    s = e
    while s > lo + 1:
        c = m[s - 1]
        if c in ';{': break
        if c == '}':
            # an inner block ends here: the statement starts after it unless it is part of an expression
            nxt = m[s:e].lstrip()[:1]
            if nxt in (')', '.', ',', ';'): s = pair[s - 1]; continue
            break
        s -= 1
    i = e
    while i < hi:
        c = m[i]
        if c == ';': return s, i + 1
        if c == '{':
            close = pair[i]
            after = m[close + 1:hi].lstrip()[:1]
            if after in (')', '.', ',', ';'): i = close + 1; continue
            return s, close + 1
        if c == '}': return s, i
        i += 1
    return s, hi


def widen_to_lines(src, s, t):
    """Extends a span to whole lines when it stands alone on them, with the comment lines just above."""
    ls = src.rfind('\n', 0, s) + 1
    le = src.find('\n', t); le = len(src) if le < 0 else le
    if src[ls:s].strip() == '' and src[t:le].strip() == '':
        s, t = ls, le + 1
        while True:  # comment lines and annotations right above
            ps = src.rfind('\n', 0, s - 1) + 1
            line = src[ps:s].strip()
            if s > 0 and (line.startswith(('//', '*', '/*', '@')) or line.endswith('*/')) and not line.startswith('@Override('):
                s = ps
            else:
                break
    return s, t


def list_item(m, s, end, e):
    """The comma-separated item around e in a class header [s, end): inside an annotation's () or {} group, or in
    its extends/implements list."""
    stack, group_of, k = [], {}, s
    ext = opener = None
    for i in range(s, end):
        c = m[i]
        if c in '({<': stack.append(i)
        elif c in ')}>': stack.pop()
        elif not stack and ext is None and re.match(r'\b(extends|implements)\b', m[i:i + 10]) and m[i - 1] in ' \n':
            ext = i + len(re.match(r'\w+', m[i:]).group(0))
        if i == e: opener = stack[-1] if stack else ext
    if opener is None: return None
    close_of = {'(': ')', '{': '}', '<': '>'}
    depth, a = 0, e
    while a > opener + (1 if m[opener] in close_of else 0):
        c = m[a - 1]
        if c in ')}>': depth += 1
        elif c in '({<': depth -= 1
        elif c == ',' and depth == 0: break
        a -= 1
    depth, b = 0, e
    while b < end:
        c = m[b]
        if c in '({<':
            if depth == 0 and opener == ext and c == '{': break
            depth += 1
        elif c in ')}>':
            if depth == 0: break
            depth -= 1
        elif c == ',' and depth == 0: break
        b += 1
    if m[b:b + 1] == ',': b += 1
    elif m[:a].rstrip().endswith(','): a = len(m[:a].rstrip()) - 1
    return a, b


def prune_once(path, errlines):
    src = open(path).read()
    m = mask(src)
    pair = blocks(m)
    lines_at = [0]
    for i, c in enumerate(src):
        if c == '\n': lines_at.append(i + 1)
    spans = []
    for (ln, col, msg) in errlines:
        e = lines_at[ln - 1] + col - 1
        line = src[lines_at[ln - 1]:src.find('\n', lines_at[ln - 1])]
        if line.startswith('import '):
            spans.append((lines_at[ln - 1], lines_at[ln], 'import')); continue
        o = enclosing(m, pair, e)
        if o < 0:
            print(f'  refused (file level) {path}:{ln} {msg}'); continue
        hs, h = header(m, o)
        close = pair[o]
        if re.search(r'=\s*$', h):
            # an array in an annotation (modules = { ... }): the one item
            a = max(m.rfind(',', o, e), o) + 1
            b = m.find(',', e, close)
            b = close if b < 0 else b + 1
            if b == close and m[o + 1:a - 1].strip(): a -= 1
            spans.append((a, b, 'item')); continue
        if re.search(r'(?<![.\w])(class|interface)\b', h) and not re.search(r'\bnew\b', h):
            # inside a class body: the member around e
            s, t = stmt_span(m, pair, o, e, close)
            mem = m[s:t]
            body, pd = -1, 0
            for q, c in enumerate(mem):
                if c == '(': pd += 1
                elif c == ')': pd -= 1
                elif c == '{' and pd == 0: body = q; break
            head = mem if body < 0 else mem[:body]
            if re.search(r'(?<![.\w])(class|interface)\s+\w+', head) and e < s + (body if body >= 0 else len(mem)):
                # the header of a nested class/interface: drop one item of its lists
                it = list_item(m, s, s + (body if body >= 0 else len(mem)), e) if 'cannot find symbol' in msg or 'does not exist' in msg else None
                if it is None:
                    print(f'  refused (class header) {path}:{ln} {msg}'); continue
                spans.append((it[0], it[1], 'item')); continue
            if re.search(r'(?<![.\w])(class|interface)\s+\w+', head):
                print(f'  refused (class) {path}:{ln} {msg}'); continue
            if re.search(r'(?<![.\w])(class|interface)\b', m[s:t]):
                print(f'  refused (holds a class) {path}:{ln} {msg}'); continue
            spans.append((s, t, 'member')); continue
        # inside a method or statement block: one call of a chained map or set builder
        depth, q = 0, e
        while q > o:
            c = m[q - 1]
            if c == ')': depth += 1
            elif c == '(':
                if depth == 0: break
                depth -= 1
            q -= 1
        call = re.search(r'\)\s*\.(put|add)\s*$', m[o:q - 1]) if q > o else None
        if call:
            depth, r = 0, q
            while r < close:
                if m[r] == '(': depth += 1
                elif m[r] == ')':
                    if depth == 0: break
                    depth -= 1
                r += 1
            spans.append((o + call.start() + 1, r + 1, 'call')); continue
        sw_o, sw_h = o, h
        if h.rstrip().endswith(':') or re.search(r'\bcase\b[^:]*:\s*$', h):
            sw_o = enclosing(m, pair, o)  # a braced case: its switch
            _, sw_h = header(m, sw_o)
        if re.match(r'\s*switch\b', sw_h):
            body = m[sw_o:pair[sw_o]]
            labels = [sw_o + x.start() for x in re.finditer(r'\b(case\s+\d+\s*:|default\s*:)', body)]
            before = [x for x in labels if x <= e]
            if before and not m[before[-1]:].startswith('default'):
                after = [x for x in labels if x > e]
                spans.append((before[-1], after[0] if after else pair[sw_o], 'case'))
                # the provider fields built by this case go too, so that nothing asks for the missing case
                cls = sw_o
                while True:
                    cls = enclosing(m, pair, cls)
                    ch = header(m, cls)[1]
                    if re.search(r'(?<![.\w])class\s+(\w+)', ch) and 'SwitchingProvider' not in ch: break
                owner = re.search(r'(?<![.\w])class\s+(\w+)', ch).group(1)
                args = {'SingletonCImpl': 'singletonCImpl', 'ActivityRetainedCImpl': 'singletonCImpl, activityRetainedCImpl',
                        'ViewModelCImpl': 'singletonCImpl, activityRetainedCImpl, viewModelCImpl'}.get(owner)
                cid = re.match(r'case\s+(\d+)', m[before[-1]:]).group(1)
                if args:
                    for fld in re.findall(r'(?:this\.(\w+) = |setDelegate\((\w+), )[^;]*new SwitchingProvider<[^;]*\(' + args + ', ' + cid + r'\)', src):
                        fld = fld[0] or fld[1]
                        dm = re.search(r'\n[ \t]*(?:private |final )*(?:Provider|DelegateFactory)<[^;\n]*> ' + fld + r';', m[pair[cls] - (pair[cls] - cls):pair[cls]])
                        if dm:
                            a = cls + dm.start() + 1
                            spans.append((a, cls + dm.end(), 'member'))
                continue
        s, t = stmt_span(m, pair, o, e, close)
        if re.match(r'\s*return\b', m[s:t]) or re.match(r'\s*(if|for|while|try|switch)\b', m[s:t]):
            # a method cannot lose its return: the whole method goes
            mo = o
            while True:
                hs2, h2 = header(m, mo)
                if re.search(r'\)\s*(throws [\w., ]+)?\s*$', h2) and not re.match(r'\s*(if|for|while|switch|catch|synchronized)\b', h2):
                    break
                mo = enclosing(m, pair, mo)
            co = enclosing(m, pair, mo)
            s, t = stmt_span(m, pair, co, mo - 1, pair[co])
            if re.search(r'(?<![.\w])(class|interface)\b', m[s:t]):
                print(f'  refused (holds a class) {path}:{ln} {msg}'); continue
            spans.append((s, t, 'method')); continue
        if re.search(r'(?<![.\w])(class|interface)\b', m[s:t]):
            print(f'  refused (holds a class) {path}:{ln} {msg}'); continue
        spans.append((s, t, 'statement'))
    # widest first, no overlaps
    spans = sorted(set(spans), key=lambda x: (x[0], -x[1]))
    keep, end = [], -1
    for s, t, k in spans:
        if s >= end: keep.append((s, t, k)); end = t
    for s, t, k in reversed(keep):
        if k in ('member', 'statement', 'method', 'case'): s, t = widen_to_lines(src, s, t)
        print(f'  drop {k} {path}: ' + ' '.join(src[s:t].split())[:150])
        src = src[:s] + src[t:]
    open(path, 'w').write(src)
    return len(keep)


out = '/tmp/prune-out'
for it in range(60):
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-implicit:none', '-Xmaxerrs', '100000', '-d', out, '-cp', cp,
                        '-sourcepath', 'target/src-main:stubs:target/generated-sources/r'] + files,
                       capture_output=True, text=True)
    errs = {}
    for mm in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n(.*)\n(\s*)\^', r.stderr, re.M):
        errs.setdefault(mm.group(1), []).append((int(mm.group(2)), len(mm.group(5)) + 1, mm.group(3)))
    if r.returncode == 0:
        print('javac green'); break
    if not errs:
        print(r.stderr[-3000:]); sys.exit(1)
    print(f'round {it}: {sum(len(v) for v in errs.values())} errors')
    n = 0
    # an entry point the component can no longer satisfy leaves the component's interface list
    for meth, y in set(re.findall(r'^\S+: error: \w+ is not abstract and does not override abstract method (\w+)\(.*?\) in (\w+)$', r.stderr, re.M)):
        prop = re.sub(r'^get(\w)', lambda g: g.group(1).lower(), meth)
        for p in files:
            t = open(p).read()
            for item in re.findall(r'\n\s+((?:\w+\.)*' + y + r'),(?=\n)', t):
                owner = item.split('.')[0]
                srcs = subprocess.run(['grep', '-RlE', r'\b(' + meth + '|' + prop + r')\b', '--include=' + owner + '.kt',
                                       '--include=' + owner + '.java', 'target/src-main', 'stubs'], capture_output=True, text=True).stdout
                if srcs.strip():
                    t = t.replace('\n      ' + item + ',\n', '\n', 1)
                    print(f'  drop entry point {p}: {item}'); open(p, 'w').write(t); n += 1
                    errs[p] = []  # its line numbers moved: the rest waits for the next round
                    break
    for p in errs:
        errs[p] = [x for x in errs[p] if 'does not override abstract method' not in x[2] or '<anonymous' in x[2]]
        # a component method whose entry point left keeps serving the component's own callers: only its @Override goes
        ov = [x for x in errs[p] if 'method does not override or implement a method from a supertype' in x[2]]
        if ov:
            lines = open(p).read().split('\n')
            for ln, _, _ in ov:
                lines[ln - 1] = lines[ln - 1].replace('@Override', '', 1)
                print(f'  drop @Override {p}:{ln}')
            open(p, 'w').write('\n'.join(lines)); n += len(ov)
            errs[p] = [x for x in errs[p] if x not in ov]
    n += sum(prune_once(p, v) for p, v in errs.items())
    if n == 0:
        print(r.stderr[-3000:]); sys.exit(1)
