package net.jaldanix.pegasus.company.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

/**
 * Last guide page. Its button is the only place that clears the first-use flag, so later starts
 * skip the guide.
 */
public class FragmentGuide3 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide3, container, false);
		view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ApkSharedPreferences(getActivity()).setIsFirstUse(false);
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();
			}
		});
		return view;
	}
}
