/*
 * Base for fragments that splits setup across two lifecycle calls. onCreate builds the
 * preferences, the url manager and the presenter. onCreateView inflates setview and runs initview,
 * so the presenter already exists inside initview. findviewById works only once rootView is set.
 */
package com.training.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.training.Utils.SharedPreference;
import com.training.Utils.UrlManage;

/**
 * Inflates setview() and runs initview(); the presenter is ready from onCreate on.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected SharedPreference shareference;
    protected UrlManage urlManage;
    private P p;
    private View rootView;

    protected abstract P createP();

    protected abstract int setview();

    protected abstract void initview();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity() returns its host here.
        shareference = new SharedPreference(getActivity());
        urlManage = new UrlManage(getActivity());
        p = createP();
        if (p != null) {
            p.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setview(), container, false);
        initview();
        return rootView;
    }

    /**
     * Searches only this fragment's own layout; before onCreateView, rootView is null.
     */
    protected View findviewById(int id) {
        return rootView.findViewById(id);
    }

    public P getP() {
        return p;
    }

    public void showToast(String msg) {
        // getActivity() is null once the fragment is detached, and the toast is skipped in that
        // case.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching here drops the view and cancels the model's requests.
        if (p != null) {
            p.detachView();
        }
        super.onDestroy();
    }
}
