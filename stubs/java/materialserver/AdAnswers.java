// Stands in for the maker's ad server and recommendation service, for MaterialServer: the
// cross-promotion buttons, the pop-up ad and the home screen's recommendation groups, each list
// built from what the packs folder holds:
//   <packs>/adbuttons/<folder>/info.json (+ icon.png)   {"type": slot, "name": ..., "url": page}
//   <packs>/alerts/<folder>/info.json (+ image.png)     {"title": ..., "url": page}; the first one is offered
//   <packs>/recommend/<file>.json                       one recommendation group each
package materialserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdAnswers {

    /** The JSON answer for an ad or recommendation address, or null when the path is neither. */
    public static String answer(File packs, String path, Map<String, String> q, String base) throws IOException {
        if (path.endsWith("/ads/index.php") && "GetAndroidAD".equals(q.get("a"))) {
            if ("alert".equals(q.get("type"))) {
                List<File> alerts = entries(new File(packs, "alerts"), true);
                if (alerts.isEmpty()) {
                    return "{}";
                }
                File alert = alerts.get(0);
                return "{\"alertAd\":" + with(read(new File(alert, "info.json")), "\"id\":\"" + alert.getName()
                        + "\",\"imageUrl\":\"" + base + "/files/alerts/" + alert.getName() + "/image.png\"") + "}";
            }
            List<String> items = new ArrayList<String>();
            for (File button : entries(new File(packs, "adbuttons"), true)) {
                items.add(with(read(new File(button, "info.json")),
                        "\"icon\":\"" + base + "/files/adbuttons/" + button.getName() + "/icon.png\""));
            }
            return "{\"items\":[" + String.join(",", items) + "]}";
        }
        if (path.endsWith("/advertise/recommend2/v1/")) {
            List<String> groups = new ArrayList<String>();
            for (File group : entries(new File(packs, "recommend"), false)) {
                groups.add(read(group).trim());
            }
            return "{\"recommendList\":[" + String.join(",", groups) + "]}";
        }
        return null;
    }

    /** The sub-folders (or the .json files) of a folder, by name. */
    private static List<File> entries(File folder, boolean folders) {
        File[] files = folder.listFiles(f -> folders ? f.isDirectory() : f.getName().endsWith(".json"));
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
        list.sort(null);
        return list;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The JSON object with the given fields added at its end. */
    private static String with(String object, String fields) {
        String body = object.trim();
        body = body.substring(0, body.lastIndexOf('}')).trim();
        return body + (body.endsWith("{") ? "" : ",") + fields + "}";
    }
}
