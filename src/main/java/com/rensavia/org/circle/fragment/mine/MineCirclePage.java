/*
 * Base for simple pages whose whole view is one centered text showing the subclass title.
 * Subclasses create themselves through withCardCode, which puts the card code into the fragment
 * arguments under the key cardCode.
 */
package com.rensavia.org.circle.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MineCirclePage extends Fragment {

    protected abstract String getTitle();

    /**
     * Generic so each factory gets its own subclass type back without a cast.
     */
    static <F extends MineCirclePage> F withCardCode(F fragment, String cardCode) {
        Bundle args = new Bundle();
        args.putString("cardCode", cardCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout inflated; container and saved state are unused.
        TextView title = new TextView(inflater.getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(getTitle());
        return title;
    }
}
