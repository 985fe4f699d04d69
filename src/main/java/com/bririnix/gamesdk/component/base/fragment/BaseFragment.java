/*
 * Base for SDK fragments that logs each lifecycle callback under the concrete subclass's simple
 * name and builds its view from a layout looked up by name. Subclasses supply getLayoutName and
 * initViews. onCreateView resolves the name to a layout id, inflates it and passes the new view to
 * initViews before returning it, so the views are set up before onViewCreated runs. Back presses
 * pop the host activity's fragment back stack.
 */
package com.bririnix.gamesdk.component.base.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;

public abstract class BaseFragment extends Fragment implements IFragmentBackPressed {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug_d(getClass().getSimpleName(), "onActivityCreated: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.debug_d(getClass().getSimpleName(), "onAttach: ");
    }

    /**
     * Pops the top back-stack entry of the host activity's FragmentManager and returns true, so
     * the press counts as consumed. getActivity() must be non-null, meaning the fragment must
     * still be attached.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug_d(getClass().getSimpleName(), "onCreate: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug_d(getClass().getSimpleName(), "onCreateView: ");
        // Inflating with a null parent attaches nothing and ignores the root element's layout_*
        // attributes; the fragment manager adds the returned view to its container.
        View view = inflater.inflate(ResourcesUtil.findLayoutIdWithName(getActivity(),getLayoutName()), null);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug_d(getClass().getSimpleName(), "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debug_d(getClass().getSimpleName(), "onDestroyView: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.debug_d(getClass().getSimpleName(), "onDetach: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug_d(getClass().getSimpleName(), "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug_d(getClass().getSimpleName(), "onResume: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug_d(getClass().getSimpleName(), "onStart: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug_d(getClass().getSimpleName(), "onStop: ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug_d(getClass().getSimpleName(), "onViewCreated: ");
    }

    /**
     * Called once per onCreateView with the freshly inflated root view, before onViewCreated.
     */
    protected abstract void initViews(View view);

    /**
     * Resource name of the layout, turned into an id through ResourcesUtil using the host
     * activity.
     */
    protected abstract String getLayoutName();
}
