/*
 * Builds the terms screen for one screening from the server strings; the host fills in the
 * screening's description through setDescription. The host also supplies the id and an optional
 * close listener. Pressing view_screener starts OoyalaDisplayActivity with that id and then calls
 * onClose.
 */
package com.netflix.netflixscreener.components;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netflix.netflixscreener.R;
import com.netflix.netflixscreener.ScreenerApp;
import com.netflix.netflixscreener.activities.OoyalaDisplayActivity;

/**
 * Shows the terms for one screening; its view_screener button starts the player for it.
 */
public class TermsAndConditionsFragment extends Fragment {

    public interface OnTermsAndConditionsListener {
        void onClose();
    }

    /**
     * Read only when the button is pressed, so setId may come before or after the view is created.
     */
    private String mId;
    private TextView mDescription;
    private OnTermsAndConditionsListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        // Assumes the hosting activity is attached, which holds during onCreateView.
        ScreenerApp app = (ScreenerApp) getActivity().getApplication();

        ((TextView) view.findViewById(R.id.title_bar))
                .setText(app.getNetflixResource("terms_and_conditions"));
        ((TextView) view.findViewById(R.id.tac_body)).setText(app.getNetflixResource("tac_body"));
        ((TextView) view.findViewById(R.id.tac_acknowledgement))
                .setText(app.getNetflixResource("tac_acknowledgement"));
        // Only set here, so setDescription must be called after onCreateView has run.
        mDescription = (TextView) view.findViewById(R.id.description);

        Button viewScreener = (Button) view.findViewById(R.id.view_screener);
        viewScreener.setText(app.getNetflixResource("view_screener"));
        viewScreener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OoyalaDisplayActivity.class);
                // The extra is null if setId was never called.
                intent.putExtra(OoyalaDisplayActivity.ID, mId);
                startActivity(intent);
                // Without a listener, nothing is closed after the player starts.
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        return view;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setOnTermsAndConditionsListener(OnTermsAndConditionsListener listener) {
        mListener = listener;
    }
}
