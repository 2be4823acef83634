/*
 * Shows the work tab as a ViewPager driven by a TabPageIndicator, with two fixed pages whose type
 * codes are "1" and "2". The adapter creates one WorkStateFragment per type up front. When a page
 * is created or left, it is shown or hidden, not destroyed. onResume and onPause start and end the
 * page statistic.
 */
package cn.gov.zenvimex.portal.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseFragment;
import cn.gov.zenvimex.portal.mode.CheckType;
import cn.gov.zenvimex.portal.widget.viewpagerindicator.TabPageIndicator;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends BaseFragment {
    ViewPager viewPager;
    TabPageIndicator tabPageIndicator;


    public static WorkFragment_ getInstance() {
        return new WorkFragment_();
    }

    /**
     * Sets the title and the activity theme, then builds the pager and its indicator.
     */
    void createView() {
        setTitleText("办 事");
        //设置activity的主题
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaults);

        setViewPagerIndicate();
    }

    //添加indicate
    void setViewPagerIndicate() {
        List<CheckType> informationTypeList = new ArrayList<CheckType>();
        informationTypeList.add(new CheckType("进行中", "1"));
        informationTypeList.add(new CheckType("已完成", "2"));

        if (informationTypeList.size() != 0) {
            // Uses the child fragment manager, so the page fragments belong to this fragment's
            // lifecycle.
            ViewPagerIndicatorAdapter viewPagerIndicatorAdapter = new ViewPagerIndicatorAdapter(getChildFragmentManager(), informationTypeList);
            viewPager.setAdapter(viewPagerIndicatorAdapter);
            tabPageIndicator.setViewPager(viewPager);
            tabPageIndicator.notifyDataSetChanged();
        }

    }


    class ViewPagerIndicatorAdapter extends FragmentPagerAdapter {


        private List<CheckType> informationTypeList;
        /**
         * Built once in the constructor, one page per type at the same index, and reused by
         * getItem and destroyItem.
         */
        private List<WorkStateFragment> fragmentList = new ArrayList<>();
        private FragmentManager fm;

        private ViewPagerIndicatorAdapter(FragmentManager fm, List<CheckType> list) {
            super(fm);
            this.fm = fm;
            this.informationTypeList = list;

            for (int i = 0; i < list.size(); i++) {
                fragmentList.add(WorkStateFragment.newInstance(list.get(i), i));
            }
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; with two types, position 3 maps to index
            // 1.
            return informationTypeList != null && informationTypeList.size() > 0 ? informationTypeList.get(position % informationTypeList.size()).getName() : "";
        }

        @Override
        public int getCount() {
            return informationTypeList.size();
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // Reuses the superclass's fragment lookup, then makes sure the fragment is shown,
            // reversing an earlier hide.
            Fragment fragment=(Fragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment) .commit(); // 显示
            return  fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the stored page instead of letting the superclass detach it, so the page keeps
            // its state while off screen.
            Fragment fragment=fragmentList.get(position);
            fm.beginTransaction().hide(fragment).commit();  // 隐藏

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "办事");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "办事");
    }
}
