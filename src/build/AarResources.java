import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step for an Android app built by Maven without the Android Gradle plugin. Run with the
 * JDK's source launcher from exec-maven-plugin (java src/build/AarResources.java key=value ...).
 *
 * <ol>
 *   <li>unpacks every AAR of the runtime and test class paths (ordered lists written by
 *       dependency:build-classpath) under work/NAME/;
 *   <li>extracts each AAR's classes.jar and libs/*.jar into the main (runtime AARs) or test
 *       (test-only AARs) output directory, so javac, kotlinc and surefire see the classes;
 *   <li>rewrites the AARs' aapt2-era resource XML into what Debian's aapt (v1) accepts;
 *   <li>builds a small include apk with the android:attr ids that framework-res.apk (API 29)
 *       lacks, ids taken from android.R$attr of the android-all jar we compile against;
 *   <li>runs aapt once: R.java for the app package and for every AAR package, and the resource
 *       apk that Robolectric's binary resource mode loads.
 * </ol>
 */
public class AarResources {

  /**
   * Filled from the key=value arguments in main and read through path() or getOrDefault.
   */
  static final Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c".
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = path("work");
    Files.createDirectories(work);

    List<Path> runtime = aarList(path("runtimeAars"));
    List<Path> test = aarList(path("testAars"));
    // An AAR on both lists counts as runtime only: it is extracted into classes and its resources
    // are used.
    test.removeAll(runtime);

    // Kept in runtime order. That order becomes the -S order, where the earlier directory wins.
    List<Path> unpacked = new ArrayList<>();
    for (Path aar : runtime) {
      unpacked.add(unpack(aar, work, path("classes")));
    }
    for (Path aar : test) {
      unpack(aar, work, path("testClasses"));
    }

    // Resources and R classes: runtime AARs only, in dependency order (first wins in aapt).
    List<Path> resDirs = new ArrayList<>();
    Set<String> packages = new LinkedHashSet<>();
    String appPackage = manifestPackage(path("manifest"));
    for (Path dir : unpacked) {
      Path res = dir.resolve("res");
      Path rTxt = dir.resolve("R.txt");
      boolean hasRes = Files.isDirectory(res);
      // An AAR with R.txt symbols but no res/ still gets an R class in its package.
      boolean hasSymbols = Files.exists(rTxt) && Files.size(rTxt) > 0;
      if (hasRes) {
        resDirs.add(normalizedRes(res, dir.resolve("res-aapt1")));
      }
      if (hasRes || hasSymbols) {
        String p = manifestPackage(dir.resolve("AndroidManifest.xml"));
        // The app package already gets its R through -M, so it is not listed again. The set drops
        // repeats.
        if (p != null && !p.equals(appPackage)) {
          packages.add(p);
        }
      }
    }

    // The project's own modules keep their resources in the app's res/ but read them as their own R.
    for (String p : opt.getOrDefault("extraPackages", "").split(":")) {
      if (!p.isEmpty()) {
        packages.add(p);
      }
    }

    Path apk = path("apk");
    Path gen = path("gen");
    // A newer file or directory anywhere under these inputs makes aapt run again.
    List<Path> inputs = new ArrayList<>(resDirs);
    inputs.add(path("res"));
    if (opt.containsKey("assets")) {
      inputs.add(path("assets"));
    }
    inputs.add(path("manifest"));
    inputs.add(path("runtimeAars")); // rewritten by dependency:build-classpath only when the set changes
    // Skips only when both outputs exist and every input is strictly older than the apk.
    if (Files.exists(apk) && Files.exists(gen) && newest(inputs) < Files.getLastModifiedTime(apk).toMillis()) {
      log("resources up to date (" + resDirs.size() + " AAR res dirs)");
      return;
    }

    // Cached under work/, so it is built once and then reused.
    Path stub = frameworkSupplement(work.resolve("framework-supplement"));

    List<String> cmd = new ArrayList<>();
    cmd.add(opt.getOrDefault("aapt", "aapt"));
    // -m writes R.java into package directories under -J. --auto-add-overlay lets a later -S add
    // resources the earlier ones lack. --no-crunch copies PNGs unchanged.
    cmd.addAll(List.of("package", "-f", "-m", "--auto-add-overlay", "--no-crunch"));
    cmd.addAll(List.of("-M", path("manifest").toString()));
    cmd.addAll(List.of("-I", path("framework").toString(), "-I", stub.toString()));
    // The app's res/ goes first, so its values win over every AAR's.
    if (Files.isDirectory(path("res"))) {
      cmd.addAll(List.of("-S", path("res").toString()));
    }
    for (Path r : resDirs) {
      cmd.addAll(List.of("-S", r.toString()));
    }
    if (opt.containsKey("assets") && Files.isDirectory(path("assets"))) {
      cmd.addAll(List.of("-A", path("assets").toString()));
    }
    if (!packages.isEmpty()) {
      cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
    }
    // Cleared so that R.java files of packages no longer listed do not stay behind.
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
    run(cmd);
    log(
        "aapt: "
            + resDirs.size()
            + " AAR res dirs, R for "
            + (packages.size() + 1)
            + " packages, "
            + apk
            + " ("
            + (System.currentTimeMillis() - t0)
            + " ms)");
  }

  // ---------------------------------------------------------------- AARs

  static List<Path> aarList(Path file) throws IOException {
    // A missing list file gives an empty list, so a build without AARs still runs.
    List<Path> out = new ArrayList<>();
    if (!Files.exists(file)) {
      return out;
    }
    // Plain jars on the class path are skipped, and trim drops the trailing newline.
    for (String s : Files.readString(file).trim().split(Pattern.quote(File.pathSeparator))) {
      if (s.endsWith(".aar")) {
        out.add(Paths.get(s));
      }
    }
    return out;
  }

  /** Unpacks an AAR (once) and extracts its jars into classesDir (each time the stamp is missing). */
  static Path unpack(Path aar, Path work, Path classesDir) throws IOException {
    // <last group segment>.<artifact>-<version>: androidx.core:core and androidx.test:core differ
    Path groupDir = aar.getParent().getParent().getParent();
    String name = groupDir.getFileName() + "." + aar.getFileName().toString().replaceAll("\\.aar$", "");
    Path dir = work.resolve(name);
    Path done = dir.resolve(".unpacked");
    // The marker is written last, so an interrupted unpack is redone from scratch.
    if (!Files.exists(done)) {
      deleteTree(dir);
      unzip(Files.newInputStream(aar), dir, e -> true);
      Files.writeString(done, aar.toString());
    }
    // The stamp lives in the output directory, so cleaning that directory re-extracts the jars
    // while the AAR stays unpacked.
    Path stamp = classesDir.resolve("META-INF/aar-extracted/" + name);
    if (!Files.exists(stamp)) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) {
        jars.add(dir.resolve("classes.jar"));
      }
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          // Sorted for a stable order. With REPLACE_EXISTING, a later jar's entry overwrites an
          // earlier one of the same name.
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) {
        unzip(
            Files.newInputStream(jar),
            classesDir,
            e -> !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class"));
      }
      Files.createDirectories(stamp.getParent());
      Files.writeString(stamp, aar.toString());
    }
    return dir;
  }

  interface EntryFilter {
    boolean accept(String name);
  }

  /**
   * Closes the given stream. The filter sees the entry's raw name inside the zip.
   */
  static void unzip(InputStream in, Path dest, EntryFilter filter) throws IOException {
    try (ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path out = dest.resolve(e.getName()).normalize();
        // Names that resolve outside dest, such as "../x", are skipped along with filtered ones.
        if (!out.startsWith(dest) || !filter.accept(e.getName())) {
          continue;
        }
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          Files.createDirectories(out.getParent());
          Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) {
      return null;
    }
    // DOTALL lets the attribute sit on a later line, while [^>] keeps the match inside the
    // manifest tag. The result is null when there is no package attribute.
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
        .matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  // ---------------------------------------------------------------- aapt2 -> aapt1 XML

  /**
   * Copies res to out, rewriting values XML that aapt v1 rejects: the {@code <id>} shorthand,
   * a format on an android: attr, duplicate attrs in one declare-styleable, and aapt2-only tags.
   */
  static Path normalizedRes(Path res, Path out) throws Exception {
    Path done = out.resolveSibling(out.getFileName() + ".done"); // not inside: aapt would list it
    // Cached once per unpacked AAR. A present marker means the whole copy finished.
    if (Files.exists(done)) {
      return out;
    }
    deleteTree(out);
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(Files::isRegularFile).collect(Collectors.toList());
    }
    for (Path f : files) {
      Path target = out.resolve(res.relativize(f).toString());
      Files.createDirectories(target.getParent());
      String dirName = f.getParent().getFileName().toString();
      // Only files directly inside a values* directory (values, values-v21, ...) are rewritten.
      // Everything else is copied byte for byte.
      if (dirName.startsWith("values") && f.toString().endsWith(".xml")) {
        rewriteValues(f, target);
      } else {
        Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // Written last, so a failed rewrite is redone on the next run.
    Files.writeString(done, "");
    return out;
  }

  static final Set<String> AAPT2_ONLY_TAGS =
      Set.of("macro", "overlayable", "staging-public-group", "staging-public-group-final");

  static void rewriteValues(Path in, Path out) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Prefixed tag and attribute names are kept exactly as written.
    f.setNamespaceAware(false);
    Document d = f.newDocumentBuilder().parse(in.toFile());
    Element root = d.getDocumentElement();
    // children() returns a copy, so replacing or removing nodes here skips no sibling.
    for (Node n : children(root)) {
      Element e = (Element) n;
      String tag = e.getTagName();
      if (tag.equals("id")) { // <id name="x"/>  ->  <item type="id" name="x"/>
        Element item = d.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        root.replaceChild(item, e);
      } else if (AAPT2_ONLY_TAGS.contains(tag)) {
        log("dropped <" + tag + "> from " + in);
        root.removeChild(e);
      } else if (tag.equals("declare-styleable")) {
        // Keeps one attr per name in each declare-styleable: the first, unless a later one defines
        // it and the first does not.
        Map<String, Element> seen = new LinkedHashMap<>();
        for (Node c : children(e)) {
          Element a = (Element) c;
          if (!a.getTagName().equals("attr")) {
            continue;
          }
          String name = a.getAttribute("name");
          Element prev = seen.get(name);
          if (prev == null) {
            seen.put(name, a);
          } else if (isDefinition(a) && !isDefinition(prev)) {
            // The definition takes the bare reference's place. <attr name="x"/> followed by <attr
            // name="x" format="color"/> leaves one attr with the format, at the first position.
            e.replaceChild(a, prev);
            seen.put(name, a);
          } else {
            e.removeChild(a);
          }
        }
      }
    }
    // aapt1 refuses to (re)define a framework attr: <attr name="android:x" format="..."/>
    org.w3c.dom.NodeList attrs = d.getElementsByTagName("attr");
    for (int i = 0; i < attrs.getLength(); i++) {
      Element a = (Element) attrs.item(i);
      if (a.getAttribute("name").startsWith("android:")) {
        a.removeAttribute("format");
      }
    }
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream os = Files.newOutputStream(out)) {
      t.transform(new DOMSource(d), new StreamResult(os));
    }
  }

  /**
   * A definition has a format or child elements, such as enum or flag values.
   */
  static boolean isDefinition(Element attr) {
    return attr.hasAttribute("format") || !children(attr).isEmpty();
  }

  static List<Node> children(Element e) {
    List<Node> out = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c.getNodeType() == Node.ELEMENT_NODE) {
        out.add(c);
      }
    }
    return out;
  }

  // ---------------------------------------------------------------- newer framework attrs

  /**
   * framework-res.apk from Debian is API 29; AndroidX resources use newer framework attrs
   * (android:lStar, API 31). This builds an include-only apk of package "android" holding every
   * public attr of android.R$attr (from the android-all jar) that framework-res.apk lacks, at its
   * real id. Nothing from it is packaged; aapt only resolves names to ids through it.
   */
  static Path frameworkSupplement(Path dir) throws Exception {
    // Built once; delete the directory to rebuild it.
    Path apk = dir.resolve("framework-supplement.apk");
    if (Files.exists(apk)) {
      return apk;
    }
    Set<String> known = new LinkedHashSet<>();
    String dump = runCapture(List.of(opt.getOrDefault("aapt", "aapt"), "dump", "resources", path("framework").toString()));
    // Names of the attrs that framework-res.apk already defines, taken from the aapt dump.
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(dump);
    while (m.find()) {
      known.add(m.group(1));
    }
    // A TreeMap, so the <public> entries are written in ascending id order.
    Map<Integer, String> missing = new TreeMap<>();
    // With a null parent loader, android.R$attr comes from the android-all jar only.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {path("androidJar").toUri().toURL()}, null)) {
      for (Field fld : Class.forName("android.R$attr", false, cl).getFields()) {
        if (Modifier.isStatic(fld.getModifiers()) && fld.getType() == int.class && !known.contains(fld.getName())) {
          int id = fld.getInt(null);
          // aapt1 knows a single type id per type: keep 0x0101xxxx, skip the staged 0x01b7xxxx block (API 34+)
          if ((id & 0xffff0000) == 0x01010000) {
            missing.put(id, fld.getName());
          }
        }
      }
    }
    StringBuilder xml = new StringBuilder("<resources>\n");
    // Every value format, so any value given to the attr type-checks.
    String allFormats = "reference|string|integer|boolean|color|float|dimension|fraction";
    for (Map.Entry<Integer, String> e : missing.entrySet()) {
      xml.append("  <attr name=\"").append(e.getValue()).append("\" format=\"").append(allFormats).append("\"/>\n");
      xml.append("  <public type=\"attr\" name=\"").append(e.getValue())
          .append("\" id=\"0x").append(Integer.toHexString(e.getKey())).append("\"/>\n");
    }
    xml.append("</resources>\n");
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("res/values/attrs.xml"), xml);
    Files.writeString(
        dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    // -x makes aapt use package id 0x01 instead of 0x7f, so the <public> ids land at the
    // framework's values.
    run(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-x",
        "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(),
        "-F", apk.toString()));
    log("framework supplement: " + missing.size() + " attrs newer than framework-res.apk");
    return apk;
  }

  // ---------------------------------------------------------------- helpers

  static Path path(String key) {
    String v = opt.get(key);
    if (v == null) {
      throw new IllegalArgumentException("missing argument " + key + "=...");
    }
    // Absolute and normalized, so the startsWith check in unzip compares like with like.
    return Paths.get(v).toAbsolutePath().normalize();
  }

  /**
   * Newest modification time among the roots and everything under them, or 0 if none exist.
   */
  static long newest(List<Path> roots) throws IOException {
    long max = 0;
    for (Path r : roots) {
      if (!Files.exists(r)) {
        continue;
      }
      try (Stream<Path> s = Files.walk(r)) {
        for (Path p : (Iterable<Path>) s::iterator) {
          max = Math.max(max, Files.getLastModifiedTime(p).toMillis());
        }
      }
    }
    return max;
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read to the end before waitFor, so a verbose aapt cannot stall on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // aapt warns when the supplement and framework-res.apk share package id 0x01; that is expected.
    String shown = out.lines()
        .filter(l -> !l.contains("entry count inconsistent") && !l.contains("is beyond type entryCount"))
        .collect(Collectors.joining("\n"));
    if (!shown.isBlank()) {
      System.out.println(shown);
    }
    // Output is printed before the failure is raised, so aapt's own message stays visible.
    if (rc != 0) {
      throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    }
  }

  static String runCapture(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    p.getInputStream().transferTo(buf);
    // On failure, the captured output goes into the exception message.
    if (p.waitFor() != 0) {
      throw new IllegalStateException("failed: " + String.join(" ", cmd) + "\n" + buf);
    }
    return buf.toString(StandardCharsets.UTF_8);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) {
      return;
    }
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts children before their directory, so each directory is empty when
      // deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
        Files.delete(x);
      }
    }
  }

  static void log(String s) {
    System.out.println("[aar-resources] " + s);
  }
}
