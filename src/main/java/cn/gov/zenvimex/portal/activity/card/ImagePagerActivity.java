/*
 * Shows the images stored at the local file paths in the imageUrls extra as swipeable pages,
 * opening at the index given in the position extra; each page is a new ImageView built when the
 * pager asks for it and removed when the pager drops it.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

/**
 * 身份证照片大图浏览: extras imageUrls (本地路径数组) 与 position
 */
public class ImagePagerActivity extends BaseActivity {
    ViewPager pager;

    void createview() {
        setTitleText(getString(R.string.my_card));
        setLeft(0, R.drawable.back);
        // A missing extra becomes an empty array, so getCount returns 0 and the pager stays blank
        // instead of failing.
        final String[] imageUrls = getIntent().getSerializableExtra("imageUrls") == null
                ? new String[0] : (String[]) getIntent().getSerializableExtra("imageUrls");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // decodeFile reads the whole file at full size each time a page is built; a path
                // that cannot be decoded gives a null bitmap and an empty page.
                imageView.setImageBitmap(BitmapFactory.decodeFile(imageUrls[position]));
                container.addView(imageView);
                // The view itself is the page key, which is why isViewFromObject can compare by
                // identity.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
