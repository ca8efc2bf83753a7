#!/usr/bin/env python3
"""Pins the ids of the committed R.java files: writes public.xml (and the id items it needs) for exactly the
resources that res/ defines. Usage: public.py RES_DIR JAVA_DIR OUT_VALUES_DIR"""
import os, re, sys
res, java, out = sys.argv[1:4]
ids = {}
for root, _, files in os.walk(java):
    if 'R.java' in files:
        kind = None
        for line in open(os.path.join(root, 'R.java'), encoding='utf-8'):
            m = re.match(r'\s*public static final class (\w+)', line)
            if m: kind = m.group(1); continue
            m = re.match(r'\s*public static (?:final )?int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
            if m and kind != 'styleable': ids.setdefault((kind, m.group(1)), int(m.group(2), 0))
defined = set()
VALUE = re.compile(r'<(string|color|dimen|bool|integer|style|attr|array|string-array|integer-array|plurals|item|declare-styleable|drawable)\b([^>]*)>')
for root, _, files in os.walk(res):
    folder = os.path.basename(root).split('-')[0]
    for f in files:
        if folder == 'values':
            for tag, attrs in VALUE.findall(open(os.path.join(root, f), encoding='utf-8').read()):
                n = re.search(r'\bname="([^"]+)"', attrs)
                if not n or tag == 'declare-styleable': continue
                kind = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                if tag == 'item':
                    ty = re.search(r'\btype="([^"]+)"', attrs)
                    if not ty: continue
                    kind = ty.group(1)
                defined.add((kind, n.group(1).replace('.', '_')))
        else:
            defined.add((folder, f.split('.')[0]))
            if f.endswith('.xml') and folder in ('layout', 'menu', 'drawable', 'navigation'):
                for n in re.findall(r'@\+id/(\w+)', open(os.path.join(root, f), encoding='utf-8').read()):
                    defined.add(('id', n))
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, 'public.xml'), 'w') as p, open(os.path.join(out, 'pinned_ids.xml'), 'w') as d:
    p.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'); d.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(defined):
        if (kind, name) in ids:
            p.write(f'  <public type="{kind}" name="{name}" id="0x{ids[(kind, name)]:08x}"/>\n')
            if kind == 'id': d.write(f'  <item type="id" name="{name}"/>\n')
    p.write('</resources>\n'); d.write('</resources>\n')
