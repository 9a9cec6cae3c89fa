import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin, JDK only): unpacks the AARs that maven-dependency-plugin
 * copied, puts their classes where javac and surefire see them, links the app's res with theirs
 * through Debian's aapt (R.java with final ids and the .ap_ that Robolectric loads), writes
 * Robolectric's test_config.properties and makes the stand-in server's certificate.
 * Arguments: the project folder and the build folder.
 */
public class Prepare {
    /**
     * The AARs whose res is linked, in this order, after the app's own; each reads its own R.
     * ultimaterecyclerview's res is left out: it names attributes of ultra-ptr, which is not served,
     * and the two classes the app uses from it (UltimateViewAdapter, DividerItemDecoration) read no R.
     */
    static final String[][] RES_PACKAGES = {
        {"com.android.support.appcompat-v7", "android.support.v7.appcompat"},
        {"com.android.support.design", "android.support.design"},
        {"com.android.support.recyclerview-v7", "android.support.v7.recyclerview"},
        {"com.android.support.support-compat", "android.support.compat"},
        {"com.android.support.coordinatorlayout", "android.support.coordinatorlayout"},
        {"com.android.support.transition", "android.support.transition"},
        {"com.android.support.cardview-v7", "android.support.v7.cardview"},
        {"com.android.support.support-media-compat", "android.support.mediacompat"},
        {"se.emilsjolander.stickylistheaders", "se.emilsjolander.stickylistheaders"},
    };

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]).toAbsolutePath();
        Path build = Paths.get(args[1]).toAbsolutePath();
        Path aars = build.resolve("aars");
        Path classes = build.resolve("classes");
        Files.createDirectories(classes);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : files) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path dir = aars.resolve(name);
                if (Files.exists(dir)) continue;
                unzip(Files.newInputStream(aar), dir);
                Path jar = dir.resolve("classes.jar");
                if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes);
            }
        }
        Files.deleteIfExists(classes.resolve("META-INF/MANIFEST.MF"));

        Path gen = build.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = build.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString(),
                "-S", project.resolve("src/main/res").toString()));
        StringBuilder extra = new StringBuilder();
        for (String[] lib : RES_PACKAGES) {
            Path res = aars.resolve(lib[0]).resolve("res");
            if (!Files.isDirectory(res)) throw new IllegalStateException("no res in " + lib[0]);
            cmd.add("-S");
            cmd.add(res.toString());
            extra.append(extra.length() == 0 ? "" : ":").append(lib[1]);
        }
        cmd.add("--extra-packages");
        cmd.add(extra.toString());
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        run(cmd);

        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=com.zalnolix\n");

        certificate(project, build);
    }

    /** A self-signed certificate for every host of stubs/hosts, and a trust store that holds it (made again when stubs/hosts changes). */
    static void certificate(Path project, Path build) throws Exception {
        Path keys = build.resolve("server.p12");
        Path trust = build.resolve("trust.p12");
        Path hosts = project.resolve("stubs/hosts");
        if (Files.exists(trust) && Files.getLastModifiedTime(trust).compareTo(Files.getLastModifiedTime(hosts)) > 0) return;
        Files.deleteIfExists(trust);
        StringBuilder san = new StringBuilder("dns:localhost,ip:127.0.0.1");
        for (String line : Files.readAllLines(hosts)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 2 || parts[0].startsWith("#")) continue;
            for (int i = 1; i < parts.length; i++) san.append(",dns:").append(parts[i]);
        }
        Path cer = build.resolve("server.cer");
        Files.deleteIfExists(keys);
        run(List.of("keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "san=" + san,
                "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", "changeit"));
        run(List.of("keytool", "-exportcert", "-alias", "server", "-keystore", keys.toString(),
                "-storepass", "changeit", "-file", cer.toString()));
        run(List.of("keytool", "-importcert", "-noprompt", "-alias", "server", "-file", cer.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", "changeit"));
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
