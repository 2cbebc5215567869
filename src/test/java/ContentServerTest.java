import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.drabelix.card.maker.free.greetings.model.AllCardResponse;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import com.drabelix.card.maker.free.greetings.model.FrameItem;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import server.ContentServer;

/** The content server stand-in (stubs/server, default package), read through the app's own models. */
public class ContentServerTest {
    private static final String TOKEN = "test-token";
    private final Gson gson = new Gson();
    private String api;

    @Test
    public void servesPagedCategoriesTagSearchAndTemplateZips() throws Exception {
        HttpServer server = ContentServer.start(0, Path.of("stubs/server/data"), TOKEN);
        try {
            api = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/applications/";
            String list = "limit=2&order_by=sort&order_by_type=asc&with_child=subcategories&filter=active&where="
                    + URLEncoder.encode("[{\"key\":\"status\",\"condition\":\"=\",\"value\":\"1\"}]", StandardCharsets.UTF_8);
            AllCardResponse page1 = cards("categories", list + "&page=1");
            AllCardResponse page2 = cards("categories", list + "&page=2");
            assertEquals(12, page1.getCount());
            assertEquals(List.of("Birthday", "Love"), names(page1, false));
            assertEquals(List.of("Thank You", "Holidays"), names(page2, false));
            for (DataBean category : page1.getData()) assertFalse(category.getSubcategories().isEmpty());

            AllCardResponse found = cards("search/tags/name/Birthday", "filter=active&with=categories-subcategories");
            assertEquals(2, found.getCount());
            assertEquals(List.of("BalloonParty", "CakeCandles"), names(found, true));

            HttpURLConnection wrongToken = post("categories", "token=wrong");
            assertEquals(401, wrongToken.getResponseCode());

            DataBean card = found.getData().get(0);
            byte[] zip = read(new URL(api + card.getZip_file().getFolder_path() + card.getZip_file().getName()).openStream());
            assertEquals(card.getZip_file().getSize(), zip.length);
            String json = null;
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.getName().equals(card.getTitle() + "/" + card.getTitle() + ".json")) json = new String(read(in), StandardCharsets.UTF_8);
                }
            }
            assertNotNull("zip has <title>/<title>.json", json);
            FrameItem frame = gson.fromJson(json, FrameItem.class);
            assertEquals(card.getTitle(), frame.getTemplateName());
            assertEquals("bg", frame.getData().get(0).getType());
        } finally {
            server.stop(0);
        }
    }

    private AllCardResponse cards(String path, String form) throws IOException {
        HttpURLConnection c = post(path, "token=" + TOKEN + "&t=" + System.currentTimeMillis() + "&" + form);
        assertEquals(200, c.getResponseCode());
        return gson.fromJson(new String(read(c.getInputStream()), StandardCharsets.UTF_8), AllCardResponse.class);
    }

    private HttpURLConnection post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    private static List<String> names(AllCardResponse r, boolean sortedTitles) {
        List<String> out = new ArrayList<>();
        for (DataBean b : r.getData()) out.add(sortedTitles ? b.getTitle() : b.getName());
        if (sortedTitles) Collections.sort(out);
        return out;
    }

    private static byte[] read(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
