#!/usr/bin/env python3
"""Makes an AAR's values readable by Debian's aapt (v1): <id name> as <item type="id">, no android:lStar,
no format on android: attributes, and <macro> values written in where they are used. Usage: fix_aar_res.py RES_DIR"""
import os, re, shutil, sys
res = sys.argv[1]
for d in os.listdir(res):  # the framework that aapt links against is API 29
    if re.search(r'-v(3\d)\b', d): shutil.rmtree(os.path.join(res, d))
files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros, ids = {}, set()
files = [p for p in files if os.path.exists(p)]
for p in files:
    if '/values' not in p:
        ids.update(re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8').read()))
    if '/values' in p:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()))
for p in files:
    s = o = open(p, encoding='utf-8').read()
    if '/values' in p:
        s = re.sub(r'<id name="([^"]*)" */>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'.*<attr name="android:lStar".*\n', '', s)
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
        s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        s = re.sub(r'<dimen name="([^"]+)">([\d.]+)%</dimen>', r'<item name="\1" type="dimen" format="fraction">\2%</item>', s)
    if macros:
        s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    if s != o:
        open(p, 'w', encoding='utf-8').write(s)
if ids:  # aapt v1 wants an id declared before a layout refers to it with @id/
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'zz_layout_ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
