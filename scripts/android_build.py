#!/usr/bin/env python3
"""Android steps of the Maven build, run by exec-maven-plugin.

`libs` (in libs/): unpacks each AAR that Maven copied to libs/target/aar-files into libs/target/aar/NAME
and puts the classes of its classes.jar in libs/target/classes, the module's jar.

`app` (in app/):
1. Rewrites `<id name=.../>` in the values of the libraries that libs/ unpacked as `<item type="id" .../>`, which
   Debian's aapt 1 accepts.
2. Runs aapt against Debian's framework-res.apk: R.java for the app and for every library package,
   and the resource apk that Robolectric loads.
3. Writes a view binding class for each layout whose binding src/main/java does not already hold,
   in the form of the committed ones.
4. Writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "app", "target")
LIBS = os.path.join(ROOT, "libs", "target")
AARS = os.path.join(LIBS, "aar")
PACKAGE = "com.allelix.kpoplyrics"
RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src/main/assets")
APK = os.path.join(TARGET, "resources.ap_")
ANDROID = "{http://schemas.android.com/apk/res/android}"
WIDGETS = {"View": "android.view", "ViewStub": "android.view", "WebView": "android.webkit"}


def unpack_aars():
    for aar in sorted(glob.glob(os.path.join(LIBS, "aar-files", "*.aar"))):
        out = os.path.join(AARS, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(out)
        with zipfile.ZipFile(os.path.join(out, "classes.jar")) as classes:
            classes.extractall(os.path.join(LIBS, "classes"))


def library_res():
    dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(AARS, "*"))):
        res = os.path.join(aar, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        for values in glob.glob(os.path.join(res, "values*", "*.xml")):
            with open(values, encoding="utf-8") as f:
                text = f.read()
            fixed = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            if fixed != text:
                with open(values, "w", encoding="utf-8") as f:
                    f.write(fixed)
        dirs.append(res)
        packages.append(ET.parse(os.path.join(aar, "AndroidManifest.xml")).getroot().get("package"))
    return dirs, packages


def run_aapt():
    dirs, packages = library_res()
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", RES]
    for res in dirs:
        command += ["-S", res]
    command += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", r_dir,
                "--extra-packages", ":".join(sorted(set(packages))), "-A", ASSETS, "-F", APK]
    subprocess.run(command, check=True)


def camel(name, upper=False):
    parts = name.split("_")
    first = parts[0] if not upper else parts[0][:1].upper() + parts[0][1:]
    return first + "".join(p[:1].upper() + p[1:] for p in parts[1:])


def binding_name(layout):
    return camel(layout, upper=True) + "Binding"


def view_type(tag):
    return tag if "." in tag else WIDGETS.get(tag, "android.widget") + "." + tag


def fields_of(root):
    fields = []
    for element in root.iter():
        view_id = element.get(ANDROID + "id", "")
        if element.tag == "fragment" or not view_id.startswith("@+id/"):
            continue
        name = view_id[5:]
        if element.tag == "include":
            layout = element.get("layout").split("/")[1]
            fields.append((name, binding_name(layout), layout, element is root))
        else:
            fields.append((name, view_type(element.tag), None, element is root))
    return fields


def binding_source(layout, root):
    name = binding_name(layout)
    merge = root.tag == "merge"
    root_type = "android.view.View" if merge else view_type(root.tag)
    fields = fields_of(root)
    out = [f"package {PACKAGE}.databinding;", "",
           "import android.view.LayoutInflater;", "import android.view.View;",
           "import android.view.ViewGroup;", "import androidx.annotation.NonNull;",
           "import androidx.annotation.Nullable;", "import androidx.viewbinding.ViewBinding;",
           f"import {PACKAGE}.R;", "",
           f"/** Generated from res/layout/{layout}.xml by scripts/android_build.py. */",
           f"public final class {name} implements ViewBinding {{",
           f"  @NonNull\n  private final {root_type} rootView;\n"]
    for field, kind, _, _ in fields:
        out.append(f"  @NonNull\n  public final {kind} {camel(field)};\n")
    params = ", ".join([f"@NonNull {root_type} rootView"] +
                       [f"@NonNull {kind} {camel(field)}" for field, kind, _, _ in fields])
    out.append(f"  private {name}({params}) {{")
    out.append("    this.rootView = rootView;")
    for field, _, _, _ in fields:
        out.append(f"    this.{camel(field)} = {camel(field)};")
    out.append("  }\n")
    out.append(f"  @Override\n  @NonNull\n  public {root_type} getRoot() {{\n    return rootView;\n  }}\n")
    if merge:
        out.append(f"  @NonNull\n  public static {name} inflate(@NonNull LayoutInflater inflater,"
                   f" @NonNull ViewGroup parent) {{\n"
                   f"    inflater.inflate(R.layout.{layout}, parent);\n    return bind(parent);\n  }}\n")
    else:
        out.append(f"  @NonNull\n  public static {name} inflate(@NonNull LayoutInflater inflater) {{\n"
                   f"    return inflate(inflater, null, false);\n  }}\n")
        out.append(f"  @NonNull\n  public static {name} inflate(@NonNull LayoutInflater inflater,"
                   f" @Nullable ViewGroup parent,\n      boolean attachToParent) {{\n"
                   f"    View root = inflater.inflate(R.layout.{layout}, parent, false);\n"
                   f"    if (attachToParent) {{\n      parent.addView(root);\n    }}\n"
                   f"    return bind(root);\n  }}\n")
    lookups = any(not is_root for _, _, _, is_root in fields)
    out.append(f"  @NonNull\n  public static {name} bind(@NonNull View rootView) {{")
    if lookups:
        out.append("    int id;\n    missingId: {")
    args = []
    for field, kind, included, is_root in fields:
        var = camel(field)
        if is_root:
            out.append(f"      {kind} {var} = ({kind}) rootView;")
            args.append(var)
            continue
        out.append(f"      id = R.id.{field};")
        out.append(f"      {'View' if included else kind} {var} = rootView.findViewById(id);")
        out.append(f"      if ({var} == null) {{\n        break missingId;\n      }}")
        if included:
            out.append(f"      {kind} binding_{var} = {kind}.bind({var});")
            var = "binding_" + var
        args.append(var)
    cast = "rootView" if merge else f"({root_type}) rootView"
    out.append(f"      return new {name}({', '.join([cast] + args)});")
    if not lookups:
        out.append("  }\n}\n")
        return "\n".join(out)
    out.append("    }")
    out.append("    String missingId = rootView.getResources().getResourceName(id);")
    out.append('    throw new NullPointerException("Missing required view with ID: ".concat(missingId));')
    out.append("  }\n}\n")
    return "\n".join(out)


def write_bindings():
    committed = os.path.join(ROOT, "src/main/java", *PACKAGE.split("."), "databinding")
    out_dir = os.path.join(TARGET, "generated-sources", "viewbinding", *PACKAGE.split("."), "databinding")
    os.makedirs(out_dir, exist_ok=True)
    for path in sorted(glob.glob(os.path.join(RES, "layout", "*.xml"))):
        layout = os.path.basename(path)[:-4]
        name = binding_name(layout)
        if os.path.exists(os.path.join(committed, name + ".java")):
            continue
        with open(os.path.join(out_dir, name + ".java"), "w", encoding="utf-8") as f:
            f.write(binding_source(layout, ET.parse(path).getroot()))


def write_test_config():
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n"
                f"android_merged_assets={ASSETS}\n"
                f"android_resource_apk={APK}\n"
                f"android_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    if sys.argv[1:] == ["libs"]:
        unpack_aars()
        sys.exit()
    run_aapt()
    write_bindings()
    write_test_config()
