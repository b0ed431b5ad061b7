/*
 * Stand-in for RxPicker (com.caimuhao.rxpicker): start(activity) hands the picking on to Android's
 * own picker (camera offered beside it when camera(true)) through a fragment without a view, and
 * the Observable it returns gives the picked images, copied into the app's cache, once: one image
 * when single(true), otherwise at most the max of limit(min, max). A cancelled pick, or one below
 * the min, gives nothing.
 */
package com.caimuhao.rxpicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.caimuhao.rxpicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPicker {
    private boolean single;
    private boolean camera;
    private int min;
    private int max;

    public static RxPicker of() {
        return new RxPicker();
    }

    public RxPicker single(boolean single) {
        this.single = single;
        return this;
    }

    public RxPicker camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public RxPicker limit(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public Observable<List<ImageItem>> start(Activity activity) {
        PickFragment fragment = new PickFragment();
        fragment.picker = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "RxPicker").commit();
        return fragment.result;
    }

    public static class PickFragment extends Fragment {
        RxPicker picker;
        final PublishSubject<List<ImageItem>> result = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (picker != null) {
                startActivityForResult(ImageGridActivity.pickIntent(false, picker.camera, !picker.single), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            List<ImageItem> items = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                for (String path : ImageGridActivity.paths(getActivity(), data, picker.single ? 1 : picker.max)) {
                    items.add(new ImageItem(path));
                }
            }
            if (!items.isEmpty() && items.size() >= picker.min) {
                result.onNext(items);
            }
            result.onComplete();
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
