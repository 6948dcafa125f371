// Rewrites the support-library class names in a pre-AndroidX jar to their AndroidX names
// (the constant pools' UTF-8 entries: class names, descriptors, signatures), so that such a
// library links with this app's AndroidX classes. Run: java tools/Jetify.java <in.jar> <out.jar>
// Exits with 3 and writes nothing when the jar names a support class this table does not map.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.*;

public class Jetify {
    /**
     * Entries are tried in table order and the first prefix that matches wins, so each single
     * class (such as v4/app/NotificationCompat going to core) must sit above its package-wide
     * fallback (v4/app/ going to fragment); swapping them would send that class to the wrong
     * package.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/AlarmManagerCompat", "androidx/core/app/AlarmManagerCompat"},
        {"android/support/v4/app/AppOpsManagerCompat", "androidx/core/app/AppOpsManagerCompat"},
        {"android/support/v4/app/BundleCompat", "androidx/core/app/BundleCompat"},
        {"android/support/v4/app/FrameMetricsAggregator", "androidx/core/app/FrameMetricsAggregator"},
        {"android/support/v4/app/JobIntentService", "androidx/core/app/JobIntentService"},
        {"android/support/v4/app/NavUtils", "androidx/core/app/NavUtils"},
        {"android/support/v4/app/NotificationCompat", "androidx/core/app/NotificationCompat"},
        {"android/support/v4/app/NotificationManagerCompat", "androidx/core/app/NotificationManagerCompat"},
        {"android/support/v4/app/RemoteInput", "androidx/core/app/RemoteInput"},
        {"android/support/v4/app/ServiceCompat", "androidx/core/app/ServiceCompat"},
        {"android/support/v4/app/ShareCompat", "androidx/core/app/ShareCompat"},
        {"android/support/v4/app/SharedElementCallback", "androidx/core/app/SharedElementCallback"},
        {"android/support/v4/app/TaskStackBuilder", "androidx/core/app/TaskStackBuilder"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/res/", "androidx/core/content/res/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/", "androidx/core/graphics/"},
        {"android/support/v4/util/", "androidx/collection/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/PagerTabStrip", "androidx/viewpager/widget/PagerTabStrip"},
        {"android/support/v4/view/PagerTitleStrip", "androidx/viewpager/widget/PagerTitleStrip"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    };

    /**
     * Set by map whenever a result still holds android/support/; main reads it only after every
     * entry is done, then exits with 3.
     */
    static boolean unmapped;

    /**
     * Scans left to right: at each position the first matching table prefix is replaced and
     * skipped, otherwise one character is copied. A descriptor naming several classes is handled
     * in one pass, e.g. "(Landroid/support/v4/util/ArrayMap;)V" becomes
     * "(Landroidx/collection/ArrayMap;)V".
     */
    static String map(String s) {
        if (!s.contains("android/support/")) return s;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            String[] hit = null;
            for (String[] m : MAP) if (s.startsWith(m[0], i)) { hit = m; break; }
            if (hit == null) { out.append(s.charAt(i++)); continue; }
            out.append(hit[1]);
            i += hit[0].length();
        }
        // Any support prefix that no table row matched survives the copy unchanged, which is how
        // unmapped names are caught.
        if (out.indexOf("android/support/") >= 0) unmapped = true;
        return out.toString();
    }

    /**
     * Only the constant pool is rewritten. The entry count is kept and writeUTF writes each new
     * string's own length, so every constant index and all bytes after the pool stay valid.
     */
    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The magic number and the minor and major versions are copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Starts at 1 because the stored count is one more than the slots in use; slot 0 has no
        // entry.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a modified UTF-8 string, the only kind holding class names, descriptors
                // and signatures.
                case 1: out.writeUTF(map(in.readUTF())); break;
                // These constants carry four bytes: int, float, field/method/interface references,
                // name-and-type, and the two dynamic kinds.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                // A long or double takes two slots, so i skips one; without it the loop would read
                // one entry past the pool's end.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                // These carry a single two-byte index.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // A method handle: a one-byte kind followed by a reference index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // An unknown tag's length can't be known, so parsing can't go on.
                default: throw new IOException("constant tag " + tag);
            }
        }
        // Everything past the pool names classes only through pool indices, so it is copied byte
        // for byte.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        // The whole output jar is built in memory, so nothing is written when unmapped is set.
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                // Class entries also get their path renamed, so the file sits where its new class
                // name says; other entries keep their name and bytes.
                if (name.endsWith(".class")) {
                    data = rewrite(data);
                    name = map(name);
                }
                // A fresh entry carries only the name, so the input entry's sizes and checksum,
                // which no longer fit the rewritten bytes, aren't reused.
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
            }
        }
        if (unmapped) System.exit(3);
        try (FileOutputStream file = new FileOutputStream(args[1])) {
            jar.writeTo(file);
        }
    }
}
