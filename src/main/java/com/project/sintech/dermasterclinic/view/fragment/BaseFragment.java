/*
 * Empty AndroidAnnotations-enhanced support Fragment that the fragments in this package extend.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.support.v4.app.Fragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseFragment extends Fragment {
}
