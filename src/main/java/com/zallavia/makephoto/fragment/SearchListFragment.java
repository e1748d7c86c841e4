/*
 * Runs a keyword search on the server, lists the names of the matching specifications, and shows
 * an empty message when there are none. List positions line up with the specifications field. A
 * tap therefore stores that specification in AppConst.SelectedSpecification and opens the system
 * image picker. When the picker returns, the photo is decoded into AppConst.SourcePhoto and the
 * preview screen opens. Those two shared fields are how the chosen specification and photo reach
 * the preview.
 */
package com.zallavia.makephoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zallavia.makephoto.R;
import com.zallavia.makephoto.activity.PreviewActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.ResponseData;
import com.zallavia.makephoto.model.Specification;
import com.zallavia.makephoto.parse.JsonCallback;
import com.zallavia.makephoto.utils.LogUtils;
import com.zallavia.makephoto.utils.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The search screen's result page: the server's specifications that match the keyword. A tap keeps
 * the specification and lets the user pick a photo, which opens the preview.
 */
public class SearchListFragment extends BaseFragment {
    /**
     * Lets onActivityResult tell this picker's answer apart from other results.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private ListView lvResult;
    private TextView tvEmpty;
    /**
     * Refilled on each successful response. The adapter's names are built from it in the same
     * order, so a tapped position is a valid index here.
     */
    private final List<Specification> specifications = new ArrayList<>();

    public static SearchListFragment newInstance() {
        return new SearchListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        lvResult = view.findViewById(R.id.lv_result);
        tvEmpty = view.findViewById(R.id.tv_empty);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored before the picker opens, because the photo comes back later in
                // onActivityResult and the preview needs the specification that was tapped.
                AppConst.SelectedSpecification = specifications.get(position);
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Asks for any image from the shared external image collection.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        });
        return view;
    }

    /**
     * 搜索规格；手动搜索时收起键盘
     */
    public void startSearch(String keyword, boolean isManual) {
        if (isManual) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window's root view token, so the keyboard hides whichever view has focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        OkGo.<ResponseData<List<Specification>>>get("https://www.photo-service.example/Api/Photo/search_spec")
                .tag(this)
                .params("keyword", keyword)
                .execute(new JsonCallback<ResponseData<List<Specification>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<Specification>> rd, Call call, Response response) {
                        // The old results are cleared even when the server reports failure, so a
                        // failed search shows the empty message instead of stale rows.
                        specifications.clear();
                        if (rd.isSuccess()) {
                            specifications.addAll(rd.getData());
                        }
                        List<String> names = new ArrayList<>();
                        for (Specification specification : specifications) {
                            names.add(specification.getName());
                        }
                        // A new adapter is built for each response. For example, two matches give
                        // two rows and hide the empty message, while zero matches show it.
                        lvResult.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_search_result, names));
                        tvEmpty.setVisibility(specifications.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network failure the previous results stay on screen and only a
                        // toast appears.
                        ToastUtils.showShort(getActivity(), "搜索失败，请检查网络");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, and a result that has no URI.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap photo = null;
        // The stream is closed by try-with-resources. A failure to open it is logged, and data
        // that cannot be decoded yields null; both cases end at the null check below.
        try (InputStream is = getActivity().getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            LogUtils.e("读取照片失败 " + e);
        }
        if (photo == null) {
            ToastUtils.showShort(getActivity(), "无法读取照片，请换一张");
            return;
        }
        // Only a decoded photo reaches the shared field and opens the preview.
        AppConst.SourcePhoto = photo;
        PreviewActivity.runActivity(getActivity());
    }
}
