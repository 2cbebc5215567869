/*
 * Click handler that sends a click to the host activity's back handling, using the given
 * fragment's activity cast to MainActivity.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.drabelix.card.maker.free.greetings.fragments.CardsFragment;
import com.drabelix.card.maker.free.greetings.main.MainActivity;

public final class BackButtonClickListener implements View.OnClickListener {
    public final CardsFragment fragment;

    public BackButtonClickListener(CardsFragment cardsFragment) {
        this.fragment = cardsFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment2 = this.fragment;
        ((MainActivity) fragment2.requireActivity()).onBackPressed();
    }
}
