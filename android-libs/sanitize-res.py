#!/usr/bin/env python3
"""Makes an unpacked AAR's res/ readable by Debian's aapt (v1): drops folders whose API qualifier
is 30 or more and lStar attributes, puts each <macro>'s value where it is used, writes <id name=".."/>
as <item type="id">, a percent <dimen> as a fraction item, @id/ in layouts as @+id/, and drops the format of framework attributes
(android:...) that a styleable declares again."""
import os, re, shutil, sys

res = sys.argv[1]
for name in os.listdir(res):
    match = re.search(r'-v(\d+)(-|$)', name)
    if match and int(match.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, name))
macros = {}
for folder, _, files in os.walk(res):
    for file in files:
        if file.endswith('.xml'):
            with open(os.path.join(folder, file), encoding='utf-8') as f:
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                    macros[name] = value.strip()
for folder, _, files in os.walk(res):
    for file in files:
        if not file.endswith('.xml'):
            continue
        path = os.path.join(folder, file)
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = re.sub(r'\s*<macro\b.*?</macro>|\s*<macro\b[^>]*/>', '', text, flags=re.S)
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        if os.path.basename(folder).startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        new = re.sub(r'\s+(android:)?lStar="[^"]*"', '', new)
        new = re.sub(r'\s*<attr name="(android:)?lStar"[^>]*/>', '', new)
        new = re.sub(r'\s*<item name="(android:)?lStar">[^<]*</item>', '', new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)
