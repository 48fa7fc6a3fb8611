/*
 * Fragment shown in place of content when loading fails, offering a retry button. The host passes
 * a position code in its arguments. On retry the fragment removes itself and asks the matching
 * screen to load again, reaching that screen through its activity's static getInstance. Releasing
 * the back key also removes the fragment, without retrying.
 */
package com.velromex.minecraft.skins;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class InternetError extends Fragment {
    int position;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.error_internet, container, false);

        Bundle bundle = this.getArguments();
        if(bundle != null){
            // Without arguments position stays 0, which the retry handler treats as tab 0 of the
            // tab-loading screens.
            position = bundle.getInt("position");
        }

        Button retry = view.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit is asynchronous, so the removal takes effect after this handler returns,
                // once the reload below has been started.
                getActivity().getSupportFragmentManager().beginTransaction().remove(InternetError.this).commit();
                // All five instances are fetched up front, but only the one chosen by the branch
                // below is used, so a null from an unused screen is never dereferenced.
                MainActivity main = MainActivity.getInstance();
                TopActivity top = TopActivity.getInstance();
                SearchActivity search = SearchActivity.getInstance();
                ShuffleActivity shuffle = ShuffleActivity.getInstance();
                MapsActivity maps = MapsActivity.getInstance();
                // Codes -1 to -4 select the main, top, search and shuffle screens. Any other value
                // is a tab index for MapsActivity, or for ModsActivity when it hosts this page; on
                // ServersActivity it loads the list again.
                if(position == -1){
                    main.display();
                }else if(position == -2){
                    top.display();
                }else if(position == -3){
                    search.display();
                }else if(position == -4){
                    shuffle.display();
                }else if(getActivity() instanceof ServersActivity){
                    ((ServersActivity) getActivity()).loadData();
                }else if(getActivity() instanceof ModsActivity){
                    ModsActivity.getInstance().loadTab(position);
                }else maps.loadTab(position);
            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release is handled, so each press removes the fragment once; returning
                // true stops the event from reaching the activity's own back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(InternetError.this).commit();
                    return true;
                }
                return false;
            }
        });

        return view;
    }
}
