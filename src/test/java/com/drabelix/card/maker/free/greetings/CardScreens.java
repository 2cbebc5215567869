package com.drabelix.card.maker.free.greetings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.main.SplashActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import unnamed.AppConstants;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the cards screens: the app from its start, and taps on what the user sees. */
public final class CardScreens {
    private CardScreens() {
    }

    /** Splash, then the main screen it starts (with the stub server's settings and categories). */
    public static MainActivity start() throws Exception {
        TestServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** Taps the category's row on the Discover tab and waits for its cards. */
    public static CardsFragment openCategory(MainActivity main, String name) throws Exception {
        View root = main.getWindow().getDecorView();
        TestServer.waitFor(() -> find(root, R.id.textViewCategoryName, name) != null, 10000);
        tap(find(root, R.id.textViewCategoryName, name));
        CardsFragment[] shown = new CardsFragment[1];
        TestServer.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CardsFragment && f.isVisible() && f.getArguments().getInt("index") == 1) shown[0] = (CardsFragment) f;
            }
            return shown[0] != null && titles(shown[0]).size() > 0;
        }, 10000);
        return shown[0];
    }

    public static List<String> titles(CardsFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (Object card : fragment.getCards()) titles.add(((DataBean) card).getTitle());
        return titles;
    }

    /** Taps the card's view in the grid; with option, its favourite icon instead. */
    public static void tapCard(CardsFragment fragment, String title, boolean option) throws Exception {
        AppConstants.lastClickTime = 0;
        RecyclerView grid = fragment.requireView().findViewById(R.id.recyclerViewCards);
        int position = titles(fragment).indexOf(title);
        TestServer.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null, 5000);
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        (option ? item.findViewById(R.id.imageViewCardOptions) : item).performClick();
    }

    /** Waits until the activity has started the given screen, and returns its intent. */
    public static Intent started(Activity activity, Class<?> screen) throws Exception {
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError("started " + intent);
        return intent;
    }

    /** The visible view with this id (any id when 0) showing this text. */
    public static View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (id == 0 || view.getId() == id) && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest parent that takes clicks. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
