// Stand-in for the voice intercom of the app's backend (https://freight.example): the list of voice
// messages (UPVOICE, in Account.java, adds the uploaded ones). The seeded messages' voices, at
// /voice/<id>.wav, are served as a 440 Hz tone of the message's length.
// State: the "intercom" area, seed/intercom.json (messages, oldest first).
package stub;

import com.google.gson.*;

import java.nio.*;
import java.util.*;

import static stub.Server.*;

final class Intercom {
    static void routes() {
        route("POST", API, "/api/intercom/list", true, r -> ok("获取成功", area("intercom").getAsJsonArray("messages")));
        for (JsonElement e : area("intercom").getAsJsonArray("messages")) {
            String url = e.getAsJsonObject().get("intercom_url").getAsString();
            int n = 8000 * e.getAsJsonObject().get("intercom_time_length").getAsInt();
            if (!url.startsWith("https://" + API + "/voice/")) continue;
            route("GET", API, url.substring(8 + API.length()), false, r -> {
                ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
                b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                        .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
                for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
                return new Reply(200, "audio/wav", b.array(), Map.of());
            });
        }
    }
}
