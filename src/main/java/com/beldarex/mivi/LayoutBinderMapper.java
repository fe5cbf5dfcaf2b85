/*
 * Resolves Android data binding for this app's layouts. Given a layout resource id and an inflated
 * root view, it returns the generated binding object for that layout; given a root tag string, it
 * returns the layout id. A static table first turns each known R.layout id into a small local
 * number from 1 to 46. getDataBinder switches on that number, checks the root view's tag and
 * constructs the matching binding class, while getLayoutId reverses a tag to an id through
 * reflection on R.layout and the same table. Ids outside the table yield null or 0, and
 * collectDependencies names one further mapper from the data binding library.
 */
package com.beldarex.mivi;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.databinding.AdBannerBinding;
import com.beldarex.mivi.databinding.AudioVolumeBinding;
import com.beldarex.mivi.databinding.BackgroundBindingImpl;
import com.beldarex.mivi.databinding.BackgroundEditBinding;
import com.beldarex.mivi.databinding.CardItemBinding;
import com.beldarex.mivi.databinding.CountItemBinding;
import com.beldarex.mivi.databinding.CropBinding;
import com.beldarex.mivi.databinding.CropBlurBindingImpl;
import com.beldarex.mivi.databinding.DrawEditorBinding;
import com.beldarex.mivi.databinding.EditMusicBindingImpl;
import com.beldarex.mivi.databinding.FileNameDialogBinding;
import com.beldarex.mivi.databinding.FilterBinding;
import com.beldarex.mivi.databinding.HomeBinding;
import com.beldarex.mivi.databinding.IconItemBinding;
import com.beldarex.mivi.databinding.ImageCloseBinding;
import com.beldarex.mivi.databinding.ImageEditorBinding;
import com.beldarex.mivi.databinding.ImageItemBindingImpl;
import com.beldarex.mivi.databinding.ItemDragBindingImpl;
import com.beldarex.mivi.databinding.ListItemBinding;
import com.beldarex.mivi.databinding.LogoTextBinding;
import com.beldarex.mivi.databinding.MainBinding;
import com.beldarex.mivi.databinding.MediaPickerBindingImpl;
import com.beldarex.mivi.databinding.OptionsMenuBindingImpl;
import com.beldarex.mivi.databinding.OverlayColorBinding;
import com.beldarex.mivi.databinding.PaintBindingImpl;
import com.beldarex.mivi.databinding.PhotoMovieBinding;
import com.beldarex.mivi.databinding.PreviewBinding;
import com.beldarex.mivi.databinding.ProcessingBindingImpl;
import com.beldarex.mivi.databinding.ProgressFrameBindingImpl;
import com.beldarex.mivi.databinding.RangeSeekBinding;
import com.beldarex.mivi.databinding.RecyclerBinding;
import com.beldarex.mivi.databinding.SelectItemBinding;
import com.beldarex.mivi.databinding.SplashBindingImpl;
import com.beldarex.mivi.databinding.StickerBinding;
import com.beldarex.mivi.databinding.StickerPaintBinding;
import com.beldarex.mivi.databinding.TabPagerBinding;
import com.beldarex.mivi.databinding.TextBinding;
import com.beldarex.mivi.databinding.TextFrameBindingImpl;
import com.beldarex.mivi.databinding.ToolbarProgressBindingImpl;
import com.beldarex.mivi.databinding.TrimVideoBindingImpl;
import com.beldarex.mivi.databinding.VideoBinding;
import com.beldarex.mivi.databinding.VideoFormatBinding;
import com.beldarex.mivi.databinding.VideoPlayerBindingImpl;
import com.beldarex.mivi.databinding.VideoSelectBindingImpl;
import com.beldarex.mivi.databinding.VideoTrimBinding;
import com.beldarex.mivi.databinding.ViewPagerBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DataBinderMapper but keeps no instance state, so every lookup reads only the static
 * table, which is filled once when the class is initialised.
 */
public class LayoutBinderMapper extends DataBinderMapper {

    /**
     * Local layout numbers run from 1 to 46 in alphabetical order of the layout names. Each must
     * stay positive and distinct: both getDataBinder and getLayoutId treat a lookup result of 0 as
     * an unknown layout, so a constant of 0 would hide its layout, and a duplicate would send two
     * layouts into the same case.
     */
    private static final int LAYOUT_ACTIVITYADS = 1;

    private static final int LAYOUT_ACTIVITYMAIN = 2;

    private static final int LAYOUT_ACTIVITYMEDIA = 3;

    private static final int LAYOUT_ACTIVITYPROCESS = 4;

    private static final int LAYOUT_ACTIVITYRESULT = 5;

    private static final int LAYOUT_ACTIVITYSECOND = 6;

    private static final int LAYOUT_ADITEM = 7;

    private static final int LAYOUT_CATITEM = 8;

    private static final int LAYOUT_COLLAGEFRAGMENT = 9;

    private static final int LAYOUT_COLOROVERLAYFRAGMENT = 10;

    private static final int LAYOUT_CONVERTFRAGMENT = 11;

    private static final int LAYOUT_CROPFRAGMENT = 12;

    private static final int LAYOUT_CUTFRAGMENT = 13;

    private static final int LAYOUT_DIALOGAUDIOTRIM = 14;

    private static final int LAYOUT_DIALOGFILENAME = 15;

    private static final int LAYOUT_DIALOGPROCESS = 16;

    private static final int LAYOUT_DIALOGQUICKACTION = 17;

    private static final int LAYOUT_DIALOGTEXTSTICKER = 18;

    private static final int LAYOUT_EFFECTFRAGMENT = 19;

    private static final int LAYOUT_EFFECTITEM = 20;

    private static final int LAYOUT_FOLDERITEM = 21;

    private static final int LAYOUT_GIFFRAGMENT = 22;

    private static final int LAYOUT_IMAGEITEM = 23;

    private static final int LAYOUT_JOINFRAGMENT = 24;

    private static final int LAYOUT_JOINITEM = 25;

    /**
     * The only layout name here without a suffix such as _fragment or _item; its root tag is still
     * formed the same way, as layout/loader_0.
     */
    private static final int LAYOUT_LOADER = 26;

    private static final int LAYOUT_MIRRORFRAGMENT = 27;

    private static final int LAYOUT_MIXERFRAGMENT = 28;

    private static final int LAYOUT_MUSICITEM = 29;

    private static final int LAYOUT_PAGERFRAGMENT = 30;

    private static final int LAYOUT_PHOTOCOLLAGEFRAGMENT = 31;

    private static final int LAYOUT_PHOTOEFFECTFRAGMENT = 32;

    private static final int LAYOUT_PHOTOVIDEOFRAGMENT = 33;

    private static final int LAYOUT_RECYCLEFRAGMENT = 34;

    private static final int LAYOUT_REPLACEFRAGMENT = 35;

    private static final int LAYOUT_REVERSEFRAGMENT = 36;

    private static final int LAYOUT_ROTATEFRAGMENT = 37;

    private static final int LAYOUT_SLIDESHOWFRAGMENT = 38;

    /**
     * SplashActivity inflates R.layout.splash_activity through DataBindingUtil.setContentView,
     * which reaches case 39 in getDataBinder.
     */
    private static final int LAYOUT_SPLASHACTIVITY = 39;

    private static final int LAYOUT_SQUAREFRAGMENT = 40;

    private static final int LAYOUT_STATUSFRAGMENT = 41;

    private static final int LAYOUT_TEXTITEM = 42;

    private static final int LAYOUT_THUMBNAILFRAGMENT = 43;

    private static final int LAYOUT_VEFFECTFRAGMENT = 44;

    private static final int LAYOUT_WATERMARKFRAGMENT = 45;

    /**
     * Highest local number; it equals the table's initial capacity of 46, so adding a layout means
     * raising both.
     */
    private static final int LAYOUT_WORKFRAGMENT = 46;

    /**
     * Maps each R.layout resource id, a large generated int, to its dense local number so the
     * switch in getDataBinder can use small constants. SparseIntArray.get returns 0 for an absent
     * key, which is why no local number is 0. The initial capacity of 46 matches the number of
     * puts below, so filling it needs no growth.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

    static {
        // Each put pairs one layout resource with its constant. A new layout needs a constant, a
        // put here and a case in getDataBinder: without the put both lookups report the layout as
        // unknown, and without the case getDataBinder falls past the switch and returns null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ads, LAYOUT_ACTIVITYADS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media, LAYOUT_ACTIVITYMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_process, LAYOUT_ACTIVITYPROCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_second, LAYOUT_ACTIVITYSECOND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_item, LAYOUT_ADITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cat_item, LAYOUT_CATITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collage_fragment, LAYOUT_COLLAGEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.color_overlay_fragment, LAYOUT_COLOROVERLAYFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.convert_fragment, LAYOUT_CONVERTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.crop_fragment, LAYOUT_CROPFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cut_fragment, LAYOUT_CUTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_trim, LAYOUT_DIALOGAUDIOTRIM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_name, LAYOUT_DIALOGFILENAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_process, LAYOUT_DIALOGPROCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_quickaction, LAYOUT_DIALOGQUICKACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_text_sticker, LAYOUT_DIALOGTEXTSTICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.effect_fragment, LAYOUT_EFFECTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.effect_item, LAYOUT_EFFECTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_item, LAYOUT_FOLDERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gif_fragment, LAYOUT_GIFFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_item, LAYOUT_IMAGEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.join_fragment, LAYOUT_JOINFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.join_item, LAYOUT_JOINITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loader, LAYOUT_LOADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mirror_fragment, LAYOUT_MIRRORFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mixer_fragment, LAYOUT_MIXERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.music_item, LAYOUT_MUSICITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_fragment, LAYOUT_PAGERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_collage_fragment, LAYOUT_PHOTOCOLLAGEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_effect_fragment, LAYOUT_PHOTOEFFECTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_video_fragment, LAYOUT_PHOTOVIDEOFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycle_fragment, LAYOUT_RECYCLEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.replace_fragment, LAYOUT_REPLACEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reverse_fragment, LAYOUT_REVERSEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rotate_fragment, LAYOUT_ROTATEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slideshow_fragment, LAYOUT_SLIDESHOWFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.square_fragment, LAYOUT_SQUAREFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.status_fragment, LAYOUT_STATUSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_item, LAYOUT_TEXTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.thumbnail_fragment, LAYOUT_THUMBNAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.veffect_fragment, LAYOUT_VEFFECTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watermark_fragment, LAYOUT_WATERMARKFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.work_fragment, LAYOUT_WORKFRAGMENT);
    }

    /**
     * Returns a new one-element list holding the mapper from the data binding base-adapters
     * library, so that mapper is consulted alongside this one; a fresh list and a fresh mapper are
     * created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Turns a layout id and its inflated root view into a binding. The id is first mapped to its
     * local number; 0 means the layout is not in the table, and the method returns null. For a
     * known layout the root view must carry the tag layout/<name>_0, and the binding is then built
     * from the component and the view. Example: R.layout.loader maps to 26, case LAYOUT_LOADER
     * compares the tag with layout/loader_0, and a match returns a new ProgressFrameBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Positive means one of the 46 known layouts, and every such number has its own case
        // below, so the switch needs no default branch.
        if (localizedLayoutId > 0) {
            // The tag is read once and then compared in the matching case. A missing tag is
            // reported before any case runs, with a RuntimeException rather than the
            // IllegalArgumentException used for a wrong tag.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                // Each case accepts only the exact tag string ending in _0. Any other tag,
                // including the same layout name with another suffix, throws
                // IllegalArgumentException with the received tag in its message, and no binding is
                // built.
                case LAYOUT_ACTIVITYADS: {
                    if ("layout/activity_ads_0".equals(tag)) {
                        // The binding class name need not follow the layout name: activity_ads is
                        // served by ImageCloseBinding, so look up a layout's binding type in this
                        // switch rather than deriving it from the file name.
                        return new ImageCloseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ads is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new HomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMEDIA: {
                    if ("layout/activity_media_0".equals(tag)) {
                        // Some cases construct a class ending in Impl and others a plain binding
                        // name; the constructor in each case fixes the concrete type that callers
                        // receive for that layout.
                        return new MediaPickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_media is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYPROCESS: {
                    if ("layout/activity_process_0".equals(tag)) {
                        return new ToolbarProgressBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_process is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYRESULT: {
                    if ("layout/activity_result_0".equals(tag)) {
                        return new VideoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSECOND: {
                    if ("layout/activity_second_0".equals(tag)) {
                        return new MainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_second is invalid. Received: " + tag);
                }
                case LAYOUT_ADITEM: {
                    if ("layout/ad_item_0".equals(tag)) {
                        return new AdBannerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ad_item is invalid. Received: " + tag);
                }
                case LAYOUT_CATITEM: {
                    if ("layout/cat_item_0".equals(tag)) {
                        return new CardItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for cat_item is invalid. Received: " + tag);
                }
                case LAYOUT_COLLAGEFRAGMENT: {
                    if ("layout/collage_fragment_0".equals(tag)) {
                        return new PaintBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for collage_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_COLOROVERLAYFRAGMENT: {
                    if ("layout/color_overlay_fragment_0".equals(tag)) {
                        return new OverlayColorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for color_overlay_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_CONVERTFRAGMENT: {
                    if ("layout/convert_fragment_0".equals(tag)) {
                        return new VideoFormatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for convert_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_CROPFRAGMENT: {
                    if ("layout/crop_fragment_0".equals(tag)) {
                        return new CropBlurBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for crop_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_CUTFRAGMENT: {
                    if ("layout/cut_fragment_0".equals(tag)) {
                        return new TrimVideoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for cut_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGAUDIOTRIM: {
                    if ("layout/dialog_audio_trim_0".equals(tag)) {
                        // The layout id selects the case and the tag must then agree with it. A
                        // view inflated from dialog_audio_trim but tagged
                        // layout/dialog_file_name_0 reaches this case through its id and throws
                        // here, instead of being bound as a file name dialog.
                        return new RangeSeekBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_audio_trim is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGFILENAME: {
                    if ("layout/dialog_file_name_0".equals(tag)) {
                        return new FileNameDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_file_name is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGPROCESS: {
                    if ("layout/dialog_process_0".equals(tag)) {
                        return new ProcessingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_process is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGQUICKACTION: {
                    if ("layout/dialog_quickaction_0".equals(tag)) {
                        return new OptionsMenuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_quickaction is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGTEXTSTICKER: {
                    if ("layout/dialog_text_sticker_0".equals(tag)) {
                        return new TextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_text_sticker is invalid. Received: " + tag);
                }
                case LAYOUT_EFFECTFRAGMENT: {
                    if ("layout/effect_fragment_0".equals(tag)) {
                        return new DrawEditorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for effect_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_EFFECTITEM: {
                    if ("layout/effect_item_0".equals(tag)) {
                        return new IconItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for effect_item is invalid. Received: " + tag);
                }
                case LAYOUT_FOLDERITEM: {
                    if ("layout/folder_item_0".equals(tag)) {
                        return new CountItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for folder_item is invalid. Received: " + tag);
                }
                case LAYOUT_GIFFRAGMENT: {
                    if ("layout/gif_fragment_0".equals(tag)) {
                        return new BackgroundBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for gif_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_IMAGEITEM: {
                    if ("layout/image_item_0".equals(tag)) {
                        return new SelectItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for image_item is invalid. Received: " + tag);
                }
                case LAYOUT_JOINFRAGMENT: {
                    if ("layout/join_fragment_0".equals(tag)) {
                        return new ListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for join_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_JOINITEM: {
                    if ("layout/join_item_0".equals(tag)) {
                        return new ItemDragBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for join_item is invalid. Received: " + tag);
                }
                case LAYOUT_LOADER: {
                    if ("layout/loader_0".equals(tag)) {
                        return new ProgressFrameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for loader is invalid. Received: " + tag);
                }
                case LAYOUT_MIRRORFRAGMENT: {
                    if ("layout/mirror_fragment_0".equals(tag)) {
                        return new PreviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mirror_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_MIXERFRAGMENT: {
                    if ("layout/mixer_fragment_0".equals(tag)) {
                        return new AudioVolumeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mixer_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_MUSICITEM: {
                    if ("layout/music_item_0".equals(tag)) {
                        return new ImageItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for music_item is invalid. Received: " + tag);
                }
                case LAYOUT_PAGERFRAGMENT: {
                    if ("layout/pager_fragment_0".equals(tag)) {
                        return new ViewPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pager_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PHOTOCOLLAGEFRAGMENT: {
                    if ("layout/photo_collage_fragment_0".equals(tag)) {
                        return new StickerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for photo_collage_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PHOTOEFFECTFRAGMENT: {
                    if ("layout/photo_effect_fragment_0".equals(tag)) {
                        return new ImageEditorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for photo_effect_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_PHOTOVIDEOFRAGMENT: {
                    if ("layout/photo_video_fragment_0".equals(tag)) {
                        return new PhotoMovieBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for photo_video_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_RECYCLEFRAGMENT: {
                    if ("layout/recycle_fragment_0".equals(tag)) {
                        return new RecyclerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for recycle_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_REPLACEFRAGMENT: {
                    if ("layout/replace_fragment_0".equals(tag)) {
                        return new VideoSelectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for replace_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_REVERSEFRAGMENT: {
                    if ("layout/reverse_fragment_0".equals(tag)) {
                        return new VideoTrimBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for reverse_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_ROTATEFRAGMENT: {
                    if ("layout/rotate_fragment_0".equals(tag)) {
                        return new CropBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for rotate_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_SLIDESHOWFRAGMENT: {
                    if ("layout/slideshow_fragment_0".equals(tag)) {
                        return new EditMusicBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for slideshow_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_SPLASHACTIVITY: {
                    if ("layout/splash_activity_0".equals(tag)) {
                        // SplashActivity assigns the binding for this layout to a SplashBinding
                        // variable, so the object built here has to be of that type.
                        return new SplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
                }
                case LAYOUT_SQUAREFRAGMENT: {
                    if ("layout/square_fragment_0".equals(tag)) {
                        return new BackgroundEditBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for square_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_STATUSFRAGMENT: {
                    if ("layout/status_fragment_0".equals(tag)) {
                        return new StickerPaintBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for status_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_TEXTITEM: {
                    if ("layout/text_item_0".equals(tag)) {
                        return new TextFrameBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for text_item is invalid. Received: " + tag);
                }
                case LAYOUT_THUMBNAILFRAGMENT: {
                    if ("layout/thumbnail_fragment_0".equals(tag)) {
                        return new VideoPlayerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for thumbnail_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_VEFFECTFRAGMENT: {
                    if ("layout/veffect_fragment_0".equals(tag)) {
                        return new FilterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for veffect_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_WATERMARKFRAGMENT: {
                    if ("layout/watermark_fragment_0".equals(tag)) {
                        return new LogoTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for watermark_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_WORKFRAGMENT: {
                    if ("layout/work_fragment_0".equals(tag)) {
                        return new TabPagerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for work_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for a layout id missing from the table, because every known id either
        // returns a binding or throws inside its case.
        return null;
    }

    /**
     * Maps a root tag "layout/<name>_0" back to the layout id, or 0 for a layout not in the table.
     */
    @Override
    public int getLayoutId(String tag) {
        // A tag that passes both the prefix and the suffix check is at least nine characters long,
        // so the substring below cannot run past either end. A null tag or any other shape returns
        // 0 at once.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // Strips the 7-character prefix layout/ and the 2-character suffix _0, then reads the
            // static int field of that name from R.layout by reflection, passing null as the
            // instance. Example: layout/loader_0 has length 15, substring(7, 13) gives loader, and
            // the value of R.layout.loader is read.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // R.layout has a field for every layout in the module's resources, so this table check
            // limits the answer to the 46 layouts this mapper can bind; another layout name found
            // in R.layout still returns 0.
            return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * The layouts bind no variables, so the only BR id is 0 ("_all").
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    /**
     * Overload for a root made of several views. It returns null for a null or empty array and for
     * unknown layouts. For a layout in the table it reads the first view's tag and throws when
     * that tag is missing, but it constructs no binding, so every call that does not throw returns
     * null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only views[0] is examined; the other views in the array are not read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
