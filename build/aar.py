#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
(target/classes) and runs one aapt over the app's and the AARs' resources, writing the R classes
and target/resources.ap_."""
import glob, os, re, subprocess, sys, zipfile

base = sys.argv[1] if len(sys.argv) > 1 else "."
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
r_dir = os.path.join(target, "generated-sources", "r")
# Own module packages whose code uses an R of its own.
OWN = ["cn.com.cyvonex.media", "cn.com.cyvonex.widget", "com.cyvonex.app.debug",
       "com.cyvonex.study.baseelement", "com.cyvonex.study.network",
       "com.cyvonex.study.utils.module_study_utils", "com.cyvonex.studypad.module_hyper"]

os.makedirs(classes, exist_ok=True)
os.makedirs(r_dir, exist_ok=True)
res_dirs, packages = [], list(OWN)
for aar in sorted(glob.glob(os.path.join(target, "aar-files", "*.aar"))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, "aars", name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith(".class") and not entry.startswith("META-INF/"):
                        z.extract(entry, classes)
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
       "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", r_dir,
        "-F", os.path.join(target, "resources.ap_"), "--extra-packages", ":".join(packages)]
code = subprocess.call(cmd)
# The app's Manifest class is committed in src/main/java; aapt writes it again from the manifest.
generated_manifest = os.path.join(r_dir, "cn", "com", "cyvonex", "picture", "book", "huawei", "Manifest.java")
if os.path.exists(generated_manifest):
    os.remove(generated_manifest)
sys.exit(code)
