package com.ixtanix.daa.longm.adapter;

import c.j.a.d_2;
import c.j.a.i;
import c.j.a.m;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are parallel lists. Index i of one always pairs with index i of the other.
 */
public class TabPagerAdapter extends m {

    private final List<d_2> fragments = new ArrayList<d_2>();
    private final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(i fm) {
        super(fm);
    }

    @Override
    public d_2 p(int position) {
        return fragments.get(position);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public int d(Object object) {
        return super.d(object);
    }

    @Override
    public CharSequence e(int position) {
        return titles.get(position);
    }

    /**
     * Appends to both lists together so their sizes and indices stay equal.
     */
    public void s(d_2 fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

}
