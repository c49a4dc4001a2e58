/*
 * Builds a vertical list of attribute rows, one per SKU attribute, each holding a wrapped set of
 * TagView choices, and keeps those choices consistent with the SKU keys that exist. addTags must
 * come first: it stores the SkuInfo, reads the SKU keys (value ids joined by "_", one segment per
 * attribute), builds the rows and clicks the default selection. Each click updates the
 * per-attribute selection arrays and reports the joined keys and names to the listener. It then
 * unchecks the other values of the same attribute and enables only the values for which some SKU
 * key still matches the current selection.
 */
package com.wellatra.jx.frame.view.sku;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.sku.SkuAttributeInfo;
import com.wellatra.jx.frame.pojo.goods.sku.SkuAttributeValInfo;
import com.wellatra.jx.frame.pojo.goods.sku.SkuInfo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.AutoWrapView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 定制化规格选择
 */
public class SkuListTagView extends LinearLayout implements View.OnClickListener
{
	private SkuInfo skuInfo;
	/**
	 * Every SKU key of skuInfo, scanned by isHasSku; each key is read as one underscore-separated
	 * value id per attribute, in attribute order.
	 */
	private String[] skuIds = null;
	private List<String[]> attrIds = new ArrayList<>();
	/**
	 * All tags in creation order, so grouped by ascending attribute index; initDefaultSelect
	 * depends on that order.
	 */
	private List<TagView> tagViewList = new ArrayList<>();
	private Context context;
	private OnTagSelectChangeListener listener;
	/**
	 * One slot per attribute, indexed by FilterTag parent index: the chosen value id, or an empty
	 * string after a value is unchecked; slots stay null until first touched.
	 */
	String [] selectSkuKeys = null;
	/**
	 * Same layout as selectSkuKeys, holding display names instead of ids.
	 */
	String[] selectNames = null;

	public SkuListTagView(Context paramContext)
	{
		this(paramContext, null);
	}

	public SkuListTagView(Context paramContext, AttributeSet paramAttributeSet)
	{
		this(paramContext, paramAttributeSet, 0);
	}

	public SkuListTagView(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr)
	{
		super(paramContext, paramAttributeSet, defStyleAttr);
		this.context = paramContext;
		init();
	}

	private void init()
	{
		setOrientation(VERTICAL);
	}

	/**
	 * Order matters: initIds fills skuIds and sizes the selection arrays before initSkuView, whose
	 * default click reads them.
	 */
	public void addTags(SkuInfo skuInfo)
	{
		this.skuInfo = skuInfo;
		initIds();
		initSkuView();
	}

	private void initIds()
	{
		skuIds = skuInfo.getSku().keySet().toArray(new String[0]);

		selectSkuKeys = new String[skuInfo.getAttrInfos().size()];
		selectNames = new String[skuInfo.getAttrInfos().size()];

		for (int i = 0; i < skuInfo.getAttrInfos().size(); i++)
		{
			// Distinct value ids found at position i across all SKU keys.
			Map<String, String> ids = getSubAttrKeys(skuIds, i);
			attrIds.add(ids.keySet().toArray(new String[0]));
		}
	}

	private void initSkuView()
	{
		for(int i = 0; i < skuInfo.getAttrInfos().size(); i++){

			SkuAttributeInfo attributeInfo = skuInfo.getAttrInfos().get(i);
			//规格标题栏
			View itemView = View.inflate(context, R.layout.layout_sku_cat_item, null);
			TextView catName =  itemView.findViewById(R.id.catName);
			AutoWrapView skuItemView = itemView.findViewById(R.id.skuItemView);
			catName.setText(attributeInfo.getName());
			skuItemView.setHorizontalSpaceMargin(Util.dp2px(context,15));
			skuItemView.setVerticalSpaceMargin(Util.dp2px(context,15));

			//根据条件查找符合的规格项
			Map<String, String> ids = getSubAttrKeys(skuInfo.getSku().keySet().toArray(new String[0]), i);

			//规格明细
			for(int j = 0; j < attributeInfo.getValues().size(); j++){

				SkuAttributeValInfo valInfo = attributeInfo.getValues().get(j);
				FilterTag tag = new FilterTag();
				tag.setParentIndex(i);
				tag.setIndex(j);
				tag.setValId(valInfo.getValId());
				tag.setName(valInfo.getName());
				tag.setParentName(attributeInfo.getName());
				TagView tagView = new TagView(context);
				tagView.setTag(tag);
				tagView.setText(valInfo.getName());
				tagView.setChecked(tag.isChecked());
				tagView.setBackgroundRes(R.drawable.tag_comment_bg);
				// On API 19 and below the check mark is cleared by nulling the mButtonDrawable
				// field of CompoundButton, two classes above TagView, instead of calling
				// setButtonDrawable(null); if the lookup fails only the trace is printed and the
				// default mark stays.
				if (Build.VERSION.SDK_INT <= 19){
					try {
						Field mButtonDrawableField =
								tagView.getClass().getSuperclass().getSuperclass()
										.getDeclaredField("mButtonDrawable");
						mButtonDrawableField.setAccessible(true);
						mButtonDrawableField.set(tagView, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					tagView.setButtonDrawable(null);
				}
				tagView.setOnClickListener(this);
				// A value starts enabled only if it appears at this attribute's position in at
				// least one SKU key, e.g. ids {273, 275} leave a value 276 greyed out.
				if (ids.get(valInfo.getValId()) != null){
					tagView.setCheckEnable(true);
				}else {
					tagView.setCheckEnable(false);
				}
				tagViewList.add(tagView);
				skuItemView.addView(tagView);
			}
			addView(itemView);
		}
		// Runs after every tag exists, because the default selection clicks tags and each click
		// recomputes the enabled state of all of them.
		initDefaultSelect();
	}

	/**
	 * 初始化默认选中项
	 */
	private void initDefaultSelect() {

		String selectedSku = skuInfo.getSelectedSku();
		//初始化选中
		if (selectedSku!=null){
			// The preselected key splits like a SKU key, so split[k] is the value id wanted for
			// attribute k, e.g. "524_273_274" picks 273 for attribute 1.
			String[] split = selectedSku.split("_");
			if (split!=null){
				for (int i = 0; i < tagViewList.size(); i++) {
					TagView tagView = tagViewList.get(i);
					FilterTag tag = (FilterTag) tagView.getTag();
					// Tags are ordered by attribute index, so once one lies past the end of the
					// key all later ones do too.
					if (tag.getParentIndex()>=split.length) {
						return;
					}
					String selectValId = split[tag.getParentIndex()];
					if (tag.getValId().equals(selectValId)
							&& tagView.ismCheckEnable()) {
						// performClick toggles the CheckBox and then calls onClick, which narrows
						// the enabled values before later attributes are reached, so a preselected
						// value that no longer fits is skipped.
						tagView.performClick();
					}
				}
			}
		}

	}

	/**
	 * 根据关键字，和 位置索引获取所有相关key组合，如524_273_274 传入position为0 则返回 524 或 传入position为1,则返回 273
	 * @param subAttrKeys	sku的key组合
	 * @param index		所在位置
	 * @return
	 */
	private Map<String, String> getSubAttrKeys(String[] subAttrKeys, int index)
	{
		// TreeMap sorts and removes duplicates; only the keys matter, the values repeat them. Each
		// SKU key needs more than index segments or the array access throws, e.g. keys 524_273_274
		// and 524_275_274 with index 1 give {273, 275}.
		Map<String, String> keys = new TreeMap<>();
		for (String s : subAttrKeys){
			String[] key = s.split("_");
			keys.put(key[index], key[index]);
		}
		return keys;
	}

	/**
	 * 点击标签后通知选择结果，并更新各标签的选中及可选状态
	 */
	@Override
	public void onClick(View view)
	{
		if(view instanceof TagView){
			FilterTag curTag = (FilterTag)view.getTag();
			// The CheckBox has already toggled when onClick runs, so its state is copied into the
			// FilterTag that the selection getters read.
			curTag.setChecked(((TagView)view).isChecked());

			//通知选择结果的key  和 name
			// Selection arrays are updated inside these getters, so they must run before the
			// enable pass below reads selectSkuKeys.
			String selectKeys = getSelectSkuKeys(curTag);
			String selectNameStr = getSelectNames(curTag);
			if(listener != null){
				listener.onTagSelectChanged(selectKeys, selectNameStr);
			}

			//重设同父级的选择项
			for(TagView tagView:tagViewList){
				FilterTag tag = (FilterTag)tagView.getTag();
				// Siblings are found by attribute name, not index; the clicked tag itself is
				// skipped so its new state stays.
				if(!(curTag.getParentName().equals(tag.getParentName())) || tag.getValId().equals(curTag.getValId())){
					continue;
				}
				tag.setChecked(false);
				tagView.setChecked(false);
			}

			//重设所有可选项状态
			for(TagView tagView:tagViewList){
				FilterTag tag = (FilterTag)tagView.getTag();
				int curParentIndex = tag.getParentIndex();
				// Each tag is tested as if it replaced the current choice of its own attribute,
				// e.g. selections {524, "", ""} and a tag 274 in attribute 2 test "524_[^_]*_274".
				if(isHasSku(getCurCombinationIds(curParentIndex,tag.getValId()))){
					tagView.setCheckEnable(true);
				}else{
					tagView.setCheckEnable(false);
				}
			}
		}
	}

	/**
	 * 选择一个标签后，根据当前的选择情况重新更新可选情况
	 * 获取与tag平级的组合
	 * @param parentIndex
	 * @param valId
	 * @return
	 */
	private String getCurCombinationIds(int parentIndex, String valId) {

		// Builds a regex from the selections, e.g. choices {"524", "", "274"} with parentIndex 1
		// and valId "9" give "524_9_274"; an unchosen first slot becomes ".*", and a later one
		// becomes "_[^_]*" so it matches exactly one segment.
		String ids = "";
		// Without a selection array an empty pattern is returned, which matches no non-empty SKU
		// key.
		if(selectSkuKeys == null){
			return ids;
		}
		for(int index=0;index<selectSkuKeys.length;index++){

			String key = selectSkuKeys[index];
			if(index == 0){
				if(index == parentIndex){
					ids = valId;
				}else if(Util.isEmpty(key)){
					ids =  ".*";
				}else{
					ids = key;
				}
			}else{
				if(index == parentIndex){
					ids += "_" + valId;
				}else if(Util.isEmpty(key)){
					ids += "_[^_]*";
				}else{
					ids += "_" + key;
				}
			}
		}
		return ids;
	}

	/**
	 * 只要满足正则的skuid 存在一个，则认为存在商品，否则商品不存在
	 * @param selectIdPatch
	 * @return
	 */
	private boolean isHasSku(String selectIdPatch)
	{
		boolean yet = false;
		if(selectIdPatch != null){
			for(String skuId : skuIds){
				// Pattern.matches needs the whole key to match, not a prefix; the loop stops at
				// the first hit, and a null pattern or no keys gives false.
				yet = Pattern.matches(selectIdPatch, skuId);
				if(yet){
					break;
				}
			}
		}
		return yet;
	}

	/**
	 * 获取最终选择结果
	 * @param curTag
	 * @return
	 */
	private String getSelectNames(FilterTag curTag) {

		// Records or clears this attribute's name, then joins the non-empty slots with commas,
		// e.g. {"Red", "", "L"} gives "Red,L"; testing names for emptiness keeps an empty first
		// slot from adding a leading comma.
		if(curTag.isChecked()){
			selectNames[curTag.getParentIndex()] = curTag.getName();
		}else{
			selectNames[curTag.getParentIndex()] = "";
		}
		String names = "";
		for(int i=0;i<selectNames.length;i++){
			String name = selectNames[i];
			if(!Util.isEmpty(name)){
				if(i ==0 || Util.isEmpty(names)){
					names = name;
				}else{
					names += "," + name;
				}
			}
		}
		return names;
	}

	/**
	 * 获取最终选择结果的key
	 * @param curTag
	 * @return
	 */
	private String getSelectSkuKeys(FilterTag curTag) {

		// Same bookkeeping for value ids, joined with underscores, e.g. {"524", "", "274"} gives
		// "524_274".
		if(curTag.isChecked()){
			selectSkuKeys[curTag.getParentIndex()] = curTag.getValId();
		}else{
			selectSkuKeys[curTag.getParentIndex()] = "";
		}
		String keys = "";
		for(int i=0;i<selectSkuKeys.length;i++){
			String key = selectSkuKeys[i];
			if(!Util.isEmpty(key)){
				if(i == 0){
					keys = key;
				}else{
					keys += "_" + key;
				}
			}
		}

		return keys;
	}

	public void setOnTagSelectChangeListener(OnTagSelectChangeListener paramChangeListener)
	{
		this.listener = paramChangeListener;
	}

	public interface OnTagSelectChangeListener
	{
		/**
		 * skuKeys are the chosen value ids joined by "_" and names the chosen names joined by ",";
		 * attributes with nothing chosen are skipped in both.
		 */
		void onTagSelectChanged(String skuKeys,String names);
	}

}
