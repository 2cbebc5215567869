package com.drabelix.card.maker.free.greetings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.main.SearchActivity;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppConstants;
import unnamed.SearchCardsFragment;
import unnamed.ViewIds;

/** A tag typed on the home page opens the search screen with the server's templates carrying it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void homeSearchListsTheTemplatesWithTheTagAndOpensOneInTheEditor() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestServer.waitFor(() -> HomeFragmentTest.home(main) != null, 10000);
        EditText homeSearch = HomeFragmentTest.home(main).requireView().findViewById(ViewIds.textViewSearchTag);
        homeSearch.setText("love");
        homeSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().visible().get();
        SearchCardsFragment results = (SearchCardsFragment) search.getSupportFragmentManager().findFragmentById(R.id.frameMain);
        TestServer.waitFor(() -> !titles(results).isEmpty(), 30000);
        assertEquals(List.of("ForeverYours", "HeartsAglow"), titles(results));

        // A free result downloads its template and opens it in the editor, as a card of the cards tab does.
        int free = ((DataBean) results.getCards().get(0)).getTitle().equals("ForeverYours") ? 0 : 1;
        RecyclerView grid = results.requireView().findViewById(R.id.recyclerViewCards);
        TestServer.waitFor(() -> grid.findViewHolderForAdapterPosition(free) != null, 5000);
        AppConstants.lastClickTime = SystemClock.elapsedRealtime() - 600; // no tap within the app's 600 ms throttle
        grid.findViewHolderForAdapterPosition(free).itemView.performClick();
        TestServer.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null, 30000);
        Intent editor = shadowOf(search).getNextStartedActivity();
        assertEquals(WorkSpaceActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("ForeverYours", editor.getStringExtra("templateName"));

        // An unknown tag finds nothing and says so.
        EditText field = results.requireView().findViewById(R.id.editTextSearchTag);
        field.setText("no-such-tag");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = results.requireView().findViewById(R.id.textViewEmptyCards);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE, 30000);
        assertEquals(search.getString(R.string.no_data_found), empty.getText().toString());
        assertEquals(0, titles(results).size());
    }

    static List<String> titles(SearchCardsFragment results) {
        List<String> titles = new ArrayList<>();
        for (Object o : results.getCards()) if (!((DataBean) o).getTitle().isEmpty()) titles.add(((DataBean) o).getTitle());
        Collections.sort(titles);
        return titles;
    }
}
