package pl.tallevel.flota.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

class CarDetailsTabListener implements TabLayout.OnTabSelectedListener {

  final CarDetails details;
  final ViewPager pager;

  CarDetailsTabListener(CarDetails owner, ViewPager viewPager) {
    details = owner;
    pager = viewPager;
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {}

  @Override
  public void onTabReselected(TabLayout.Tab tab) {}

  /**
   * Only this callback of the three moves the pager; onTabUnselected and onTabReselected are
   * left empty.
   */
  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    pager.setCurrentItem(tab.getPosition());
  }
}
