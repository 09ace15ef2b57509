package pl.tallevel.flota.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

class CarDetailsTabListener implements TabLayout.c_2 {

  final CarDetails details;
  final ViewPager pager;

  CarDetailsTabListener(CarDetails owner, ViewPager viewPager) {
    details = owner;
    pager = viewPager;
  }

  @Override
  public void a(TabLayout.f_2 tab) {}

  @Override
  public void b(TabLayout.f_2 tab) {}

  /**
   * Only this callback of the three moves the pager; a and b are left empty.
   */
  @Override
  public void c(TabLayout.f_2 tab) {
    pager.setCurrentItem(tab.c());
  }
}
