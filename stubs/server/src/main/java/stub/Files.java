// Stand-in for the file host https://files.example (its documents, served as RTF under their .doc
// names, which word processors open) and the app's help page at http://app-help.example/help.html.
// State: the "files" area, seed/files.json (documents, help).
package stub;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static stub.Server.*;

final class Files {
    static void routes() {
        for (JsonElement e : area("files").getAsJsonArray("documents")) {
            route("GET", "files.example", e.getAsJsonObject().get("path").getAsString(), false, r -> {
                JsonObject d = find(area("files").getAsJsonArray("documents"), "path", r.path);
                StringBuilder s = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 SimSun;}}\\f0\\fs32 ");
                rtf(s, d.get("title").getAsString());
                s.append("\\par\\fs24 ");
                for (JsonElement p : d.getAsJsonArray("paragraphs")) rtf(s.append("\\par "), p.getAsString());
                return new Reply(200, "application/msword", s.append('}').toString().getBytes(StandardCharsets.US_ASCII), Map.of());
            });
        }
        route("GET", "app-help.example", "/help.html", false, r -> {
            JsonObject h = area("files").getAsJsonObject("help");
            StringBuilder b = new StringBuilder();
            for (JsonElement e : h.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                b.append("<p><b>").append(esc(i.get("q").getAsString())).append("</b><br>").append(esc(i.get("a").getAsString())).append("</p>");
            }
            return html(200, h.get("title").getAsString(), b.toString());
        });
    }

    /** Appends text to an RTF body: the RTF specials escaped, everything past ASCII as \\uN?. */
    static void rtf(StringBuilder s, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '{' || c == '}') s.append('\\').append(c);
            else if (c < 128) s.append(c);
            else s.append("\\u").append((int) (short) c).append('?');
        }
    }
}
