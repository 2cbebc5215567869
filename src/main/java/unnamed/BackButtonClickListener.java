package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.drabelix.card.maker.free.greetings.main.MainActivity;

public final class BackButtonClickListener implements View.OnClickListener {
    public final CardsFragment2 fragment;

    public BackButtonClickListener(CardsFragment2 cardsFragment2) {
        this.fragment = cardsFragment2;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment2 = this.fragment;
        int i = CardsFragment2.defaultIndex;
        ((MainActivity) fragment2.w0()).onBackPressed();
    }
}
