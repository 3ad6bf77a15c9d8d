package com.Nordenix.NairobiRadio;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * An empty page.
 */
public class BlankFragment extends SherlockFragment {
}
