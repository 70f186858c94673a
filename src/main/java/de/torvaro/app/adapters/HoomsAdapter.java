/*
 * Feeds a RecyclerView with posts from the inherited hooms list, drawn either as list rows or as
 * grid cards, plus native ad cells and one trailing loading row. onCreateViewHolder inflates a
 * holder for each view type, and onBindViewHolder chooses the branch by position and by item: the
 * loading row sits at index hooms.size(), ad items get an ad cell, and any other post has its
 * views, colors and Glide image requests set according to the layout type. Holders forward clicks,
 * long presses and heart and play/pause taps to the HoomsAdapterCallback given to setCallback, and
 * ignore them while it is null. The adapter shares activeAudioNoteMessageId and the in-view ad map
 * with its holders and callers, and it cancels thumbnail loads when a holder is recycled.
 */
package de.torvaro.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import de.torvaro.app.R;
import de.torvaro.app.interfaces.ListAdapterCallback;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.model.detailsview.GDfieldsResponse;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.HoomsListCustomSwappingViewHolder;
import de.torvaro.app.tool.OnSingleClickListener;
import de.torvaro.app.widget.AddViewHolder;
import de.torvaro.app.widget.LoadingViewHolder;
import de.torvaro.app.widget.MyHoomDecorator;

import java.util.HashMap;

public class HoomsAdapter extends AbstractHoomsListAdpater
{

  /**
   * View type codes matched by onCreateViewHolder's switch: 0 for a post, 1 for the loading row, 2
   * for an ad cell.
   */
  final int ITEM_TYPE_LISTITEM = 0;
  final int ITEM_TYPE_LOADING_CELL = 1;
  final int ITEM_TYPE_AD_CELL = 2;


  /**
   * LIST inflates widget_row_viewpager_generic into a HoomViewHolder. GRID inflates
   * widget_cell_hoom_card into a CardViewHolder and takes the grid branch in onBindViewHolder.
   */
  public enum LayoutType
  {
    LIST, GRID
  }
  /**
   * Only changes the date shown: HOOMS shows the creation date and CONVERSATIONS the last update
   * date.
   */
  public enum Type{
    HOOMS,
    CONVERSATIONS
  }
  private final Type type;


  private final LayoutType layoutType;
  /**
   * Receives all item interactions and also serves as the loading-error callback. While it is
   * null, holders ignore taps.
   */
  private HoomsAdapterCallback callback;
  /**
   * Supplies native ad views by AdMob id and receives the ad reload flag.
   */
  private TorvaroAddViewManager addViewManager;
  /* Maps the AdMob id of the currently bound ad cell to its adapter position */
  private HashMap<String, Integer> inViewAdIdentifier = new HashMap<>();

  /**
   * Receives the audio wrapper frame and audio URL of each list row that has an audio attachment.
   * The adapter itself does not fill the frame.
   */
  private TorvaroAudioNoteManager torvaroAudioNoteManager;
  /* Id of the item whose audio note play/pause was clicked last */
  protected long activeAudioNoteMessageId;

  /**
   * Stable ids are turned on here, so getItemId must give each item a fixed id. In the grid
   * branch, profileColors is read at indexes 0 and 1 for the user's own posts, so it needs at
   * least two entries there.
   */
  public HoomsAdapter(Type type, LayoutType layoutType, MultiSelector multiSelector, String imageBaseUrl, int[] profileColors, TorvaroAudioNoteManager torvaroAudioNoteManager, TorvaroAddViewManager addViewManager) {
    super(multiSelector, imageBaseUrl, profileColors);
    this.type = type;
    this.layoutType = layoutType;
    this.torvaroAudioNoteManager = torvaroAudioNoteManager;
    this.addViewManager = addViewManager;
    setHasStableIds(true);
  }

  @Override
  public long getItemId(int position) {
    // The loading row uses the hash of a fixed string and each post the hash of its id string, so
    // a post moved from index 3 to index 5 keeps the same id.
    return (isLoadingCell(position)) ? "loadingCell".hashCode() : hooms.get(position).getHoomId().hashCode();
  }

  /**
   * The post case checks layoutType rather than the item, so every post in one adapter gets the
   * same holder class. onBindViewHolder relies on this when it casts to CardViewHolder in grid
   * mode.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View v;
    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType)
    {
      case ITEM_TYPE_LISTITEM:
          if(layoutType == LayoutType.GRID)
          {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_cell_hoom_card, parent, false);
            viewHolder = new CardViewHolder(v, layoutType, multiSelector, this);
          }
          else
          {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_row_viewpager_generic, parent, false);
            viewHolder = new HoomViewHolder(v, layoutType, multiSelector, this);
          }
          break;
      case ITEM_TYPE_LOADING_CELL:
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_row_viewpager_loading, parent, false);
        viewHolder = new LoadingViewHolder(v, this);
        break;
      case ITEM_TYPE_AD_CELL:
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_row_viewpager_adds, parent, false);
        viewHolder = new AddViewHolder(v, this);
        break;
    }
    return viewHolder;
  }


  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
  {
    super.onViewAttachedToWindow(holder);
    // An ad cell gets its native ad view when it is attached, keyed by the AdMob id stored on the
    // holder during bind. The map stays empty until an ad item with a non-null AdMob id has been
    // bound or a caller sets a filled map.
    if (holder instanceof AddViewHolder) {
      if (!inViewAdIdentifier.isEmpty())
      {
        /*When the ad cell is attached, show the native ad view for its AdMob id
        * */
        ((AddViewHolder) holder)
                .showAdd(addViewManager
                        .getNativeAddView(((AddViewHolder) holder).getAdmobId()));
      }
    }
  }

  /**
   * Branches on position first. With 10 posts, position 10 is the loading row, which shows the
   * error view when loadingState is ERROR and the progress bar otherwise. Other positions are
   * posts: ad items bind only their AdMob id, while regular posts set most views on every path
   * (for example, the comment text is cleared before the icon is chosen), because holders are
   * reused and an unchanged view would keep the previous item's state.
   */
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    final Context context;

    if (position == hooms.size()) {
      // Bind the loading holder
      LoadingViewHolder hoomViewHolder = (LoadingViewHolder) holder;
      if (loadingState == LoadingState.ERROR) {
        hoomViewHolder.showError();
      } else {
        hoomViewHolder.showProgressBar();
      }
    }
    else {

      final Hoom hoom = hooms.get(position);
      if(hoom.isPostAnAd())
      {
        AddViewHolder hoomViewHolder = (AddViewHolder) holder;
        // Only an ad item with an AdMob id updates the holder and the map.
        if(hoom.getAdMobId() != null)
        {
          // The map is cleared before each put, so binding leaves only the most recently bound ad
          // and its position in it.
          inViewAdIdentifier.clear();
          inViewAdIdentifier.put(hoom.getAdMobId(), position);
          hoomViewHolder.setAdmobId(hoom.getAdMobId());
        }
      }
      else //standard hoom view:
      {
        final HoomViewHolder hoomViewHolder = (HoomViewHolder) holder;
        hoomViewHolder.setHoom(hoom);
        // All resource and color lookups below use this text view's context.
        context = hoomViewHolder.viewpager_generic_row_text.getContext();
        final String message = hoom.getMessage();
        final String locationName = hoom.getLocationName();
        final boolean hasEvents = hoom.getHasEvents();
        final String imageUrlThumb = hoom.getImageUrl(true, this.imageBaseUrl);
        final boolean isClientScale = hoom.getIsClientScale();

        hoomViewHolder.viewpager_generic_row_text.setText(message);
        hoomViewHolder.viewpager_generic_row_location.setText(locationName);
        hoomViewHolder.viewpager_generic_row_location.setVisibility(locationName != null ? View.VISIBLE : View.GONE);
        hoomViewHolder.viewpager_generic_row_location_icon.setVisibility(locationName != null ? View.VISIBLE : View.GONE);
        hoomViewHolder.viewpager_generic_row_date.setText(type == Type.HOOMS ? hoom.getDateCreatedText() : hoom.getDateUpdatedText());

        // Example: a post with 4 comments and comments disabled shows "4" with the slashed comment
        // icon, while a post with a web link shows no count and the external link icon.
        final int commentCounter = hoom.getCommentCounter();
        IconType commentsIcon = IconType.COMMENTS_LOCKED; //this is just the starting point
        // Cleared first so that a post with a web link does not show a count left over from the
        // recycled holder.
        hoomViewHolder.viewpager_generic_row_comments_text.setText("");

        /*Items with a web container link show the external link icon*/
        if (hoom.getWebContainerLink() != null) {
          commentsIcon = IconType.EXTERNAL_LINK;
        } else {
          hoomViewHolder.viewpager_generic_row_comments_text.setText(String.valueOf(commentCounter));
          if (hoom.getAllowComments()) {
            commentsIcon = IconType.COMMENTS;
          }
        }

        switch(commentsIcon){
          case COMMENTS_LOCKED:
            hoomViewHolder.viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_comment_slashed);
            break;
          case COMMENTS:
            hoomViewHolder.viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_material_mode_comment);
            break;
          case EXTERNAL_LINK:
            hoomViewHolder.viewpager_generic_row_comments_icon.setImageResource(R.drawable.ic_action_material_external_link);
            break;
        }

        // The grid branch hides the post text and shows a title, a price, hot or new labels and
        // the owner. The card holder also stores the icon type and colors for its click.
        if(layoutType == LayoutType.GRID)
        {

          // This cast holds because onCreateViewHolder creates a CardViewHolder for every post
          // when layoutType is GRID.
          final CardViewHolder cardViewHolder = (CardViewHolder) hoomViewHolder;
          //hide Post text
          hoomViewHolder.viewpager_generic_row_text.setVisibility(View.GONE);
          // Kept on the card so that CardViewHolder.onClick can pass them to startHoomDetailsView.
          cardViewHolder.setIconType(commentsIcon);
          cardViewHolder.setProfileColors(profileColors);
          /********************************
           Start Grid View Buy and Sell
           ***********************************/

          GDfieldsResponse gdFields = (hoom.getDatafieldsID() != null) ? hoom.getDatafieldsID() : null;

          ProfilesId profileFields = (hoom.getProfilesId() != null) ? hoom.getProfilesId() : null;
          String user = null;
          String price = null;
          String Title = null;
          // Datafield 1 holds the price and datafield 2 the title. Without datafields both stay
          // null, so the price label is hidden and the title falls back to the message.
          if (gdFields != null)
          {
            price = gdFields.getGd_field_1();   //price
            Title = gdFields.getGd_field_2();    //   Title
          }

          // Hot wins over new: a post flagged as both shows only the hot icon and the hot
          // gradient. getIsHot and getIsNew return Booleans that may be null, and null counts as
          // false.
          if(hoom.getIsHot() != null && hoom.getIsHot() )
          {
            //colors come from res/drawable
            cardViewHolder.buy_sell_icon_hot.setVisibility(View.VISIBLE);
            cardViewHolder.grid_label_new.setVisibility(View.GONE);
            cardViewHolder.buy_sell_icon_hot.setImageResource(R.drawable.hoticon);
            cardViewHolder.buy_sell_txt_price.setBackground(ContextCompat.getDrawable(context, R.drawable.hoom_card_label_hot_gradient));
          }
          else
          {

            if(hoom.getIsNew() != null && hoom.getIsNew())
            {
              cardViewHolder.buy_sell_icon_hot.setVisibility(View.GONE);
              cardViewHolder.grid_label_new.setVisibility(View.VISIBLE);
              cardViewHolder.buy_sell_txt_price.setBackground(ContextCompat.getDrawable(context, R.drawable.hoom_card_label_new_gradient));
            }
            else
            {
              cardViewHolder.grid_label_new.setVisibility(View.GONE);
              cardViewHolder.buy_sell_icon_hot.setVisibility(View.GONE);
                cardViewHolder.buy_sell_txt_price.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_corners_price_label));
            }
          }

          // An empty price string hides the label just as null does.
          if(price != null && !price.isEmpty())
          {
            cardViewHolder.buy_sell_txt_price.setVisibility(View.VISIBLE);
            cardViewHolder.buy_sell_txt_price.setText(price);
          }
          else
          {
            cardViewHolder.buy_sell_txt_price.setVisibility(View.GONE);
          }

          if(Title != null)
          {
            cardViewHolder.buy_sell_txt_title.setText(Title);
          }
          else
          {
            cardViewHolder.buy_sell_txt_title.setText(message);
          }

          // getDimension returns pixels, and dividing by density and truncating to int gives the
          // number that setTextSize reads as sp. For example, 24 px at density 2.0 gives 12, and
          // 21 px gives 10.
          cardViewHolder.buy_sell_txt_title.setTextSize( (int)((context.getResources().getDimension(R.dimen.globalTextSizeXS)) / context.getResources().getDisplayMetrics().density ));
          String avatarUrl = null;
          String companyLogoText = null;
          String companyLogoBgColor = null;
          String companyLogoFgColor = null;

          // Posts without a web link show a private owner line made of the filter_price_input_from
          // string, a space and a name. Posts with a link show the partner name and a logogram box
          // instead.
          if(!commentsIcon.equals(IconType.EXTERNAL_LINK))
          {
            // With a profile, the name comes from it and may still be null. The line then falls
            // back to the anonymous string, as it does when there is no profile.
            if(profileFields != null)
            {
              avatarUrl = hoom.getAvatarUrl(null, this.imageBaseUrl, true);
              user = profileFields.getName();
            }
            else
            {
              user = context.getResources().getString(R.string.anonymous);
            }

            cardViewHolder.buy_sell_txt_owner_private.setVisibility(View.VISIBLE);
            cardViewHolder.buy_sell_rl_owner_company.setVisibility(View.GONE);
            cardViewHolder.buy_sell_txt_owner_private.setText(context.getResources().getString(R.string.filter_price_input_from).concat(" ").concat(user != null ? user : context.getResources().getString(R.string.anonymous)));
            cardViewHolder.buy_sell_txt_owner_private.setTextColor(ContextCompat.getColor(context, R.color.black));
            cardViewHolder.buy_sell_txt_owner_private.setTextSize((int)((context.getResources().getDimension(R.dimen.user_info_grid_view)) / context.getResources().getDisplayMetrics().density ));

            // The user avatar is currently always hidden
            boolean hideUserAvatar = true;

            if (hideUserAvatar)
            {
              cardViewHolder.grid_user_icon.setVisibility(View.GONE);
            }
            else
            {
              cardViewHolder.grid_user_icon.setVisibility(View.VISIBLE);

              if(avatarUrl != null)
              {
                GlideApp.with(context)
                        .load(avatarUrl)
                        .placeholder(R.color.colorWhite)
                        .into(cardViewHolder.grid_user_icon);
              }
              else
              {
                GlideApp.with(context)
                        .load(R.drawable.userprofile_icon)
                        .placeholder(R.color.colorWhite)
                        .into(cardViewHolder.grid_user_icon);
              }
            }
          }
          else
          {
            // Without partner info, the partner id is shown as the name and no logogram colors or
            // text are applied.
            if(hoom.getPartnerInfo() != null) {
              user = hoom.getPartnerInfo().getName();
              companyLogoBgColor = hoom.getPartnerInfo().getBgcolor();
              companyLogoFgColor = hoom.getPartnerInfo().getFgcolor();
              companyLogoText = hoom.getPartnerInfo().getLogogram();
            }
            else{
               user = hoom.getPartnerId();
            }

            cardViewHolder.grid_user_icon.setVisibility(View.GONE);
            cardViewHolder.buy_sell_txt_owner_private.setVisibility(View.GONE);
            cardViewHolder.buy_sell_rl_owner_company.setVisibility(View.VISIBLE);
            cardViewHolder.buy_sell_txt_owner_company.setTextColor(ContextCompat.getColor(context, R.color.black));
            cardViewHolder.buy_sell_txt_owner_company.setTextSize((int)((context.getResources().getDimension(R.dimen.user_info_grid_view)) / context.getResources().getDisplayMetrics().density ));

            // To set the foreground color of the logogram icon
            if(companyLogoFgColor != null)
              cardViewHolder.buy_sell_txt_owner_company_icon.setTextColor(Color.parseColor(companyLogoFgColor));
            // Both partner colors go through Color.parseColor, which accepts forms such as #RRGGBB
            // or #AARRGGBB and throws IllegalArgumentException for other strings. A null name
            // leaves only the prefix string and a space.
            cardViewHolder.buy_sell_txt_owner_company.setText(context.getResources().getString(R.string.filter_price_input_from).concat(" ").concat(user != null ? user : ""));

            // To set the background color of the logogram icon
            if(companyLogoBgColor != null)
              cardViewHolder.buy_sell_txt_owner_company_icon.setBackgroundColor(Color.parseColor(companyLogoBgColor));

            // Draw the partner logogram into the icon
            if(companyLogoText != null) {

              cardViewHolder.buy_sell_txt_owner_company_icon.setText(companyLogoText);
              cardViewHolder.buy_sell_txt_owner_company_icon.setTextSize( (int)((context.getResources().getDimension(R.dimen.globalTextSizeXXS)) / context.getResources().getDisplayMetrics().density ) );

              // A square box of partner_letter_icon_size_grid_view pixels, truncated to int, with
              // a right margin of partner_letter_icon_size_bottom_padding_grid. These new params
              // replace any set in the layout file.
              RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                      (int) context.getResources().getDimension(R.dimen.partner_letter_icon_size_grid_view),
                      (int) context.getResources().getDimension(R.dimen.partner_letter_icon_size_grid_view)
              );
              layoutParams.setMargins(0,0,context.getResources().getDimensionPixelSize(R.dimen.partner_letter_icon_size_bottom_padding_grid),0);

              cardViewHolder.buy_sell_txt_owner_company_icon.setLayoutParams(layoutParams);
            }
          }

          // mutate() gives this view its own drawable state, so setColor below does not recolor
          // other views that use the same drawable resource. The cast requires each of the three
          // price backgrounds set above to be a GradientDrawable, and only a post that is neither
          // new nor hot has its label recolored.
          GradientDrawable buy_sell_txt_price_background = (GradientDrawable) cardViewHolder.buy_sell_txt_price.getBackground().mutate();

          // Own posts use profileColors[0] for the card and profileColors[1] for a plain price
          // label, with black secondary text. Other posts use white with colorGreyLight_2.
          if (hoom.getIsMyHoom())
          {
            hoomViewHolder.hoom_wrapper.setBackgroundColor(profileColors[0]);
            hoomViewHolder.viewpager_generic_row_location.setTextColor(Color.BLACK);
            hoomViewHolder.viewpager_generic_row_date.setTextColor(Color.BLACK);
            hoomViewHolder.viewpager_generic_row_location_icon.setColorFilter(Color.BLACK);
            hoomViewHolder.viewpager_generic_row_comments_icon.setColorFilter(Color.BLACK);
            hoomViewHolder.viewpager_generic_row_comments_text.setTextColor(Color.BLACK);

            if( (hoom.getIsNew() == null || !hoom.getIsNew()) && (hoom.getIsHot() == null || !hoom.getIsHot()) )
            {
              buy_sell_txt_price_background.setColor(profileColors[1]);
            }

          }
          else
          {
            hoomViewHolder.hoom_wrapper.setBackgroundColor(Color.WHITE);
            hoomViewHolder.viewpager_generic_row_location.setTextColor(ContextCompat.getColor(hoomViewHolder.viewpager_generic_row_location.getContext(), R.color.colorGreyLight_2));
            hoomViewHolder.viewpager_generic_row_date.setTextColor(ContextCompat.getColor(hoomViewHolder.viewpager_generic_row_location.getContext(), R.color.colorGreyLight_2));
            hoomViewHolder.viewpager_generic_row_location_icon.setColorFilter(ContextCompat.getColor(hoomViewHolder.viewpager_generic_row_location_icon.getContext(), R.color.colorGreyLight_2));
            hoomViewHolder.viewpager_generic_row_comments_icon.setColorFilter(ContextCompat.getColor(hoomViewHolder.viewpager_generic_row_comments_icon.getContext(), R.color.colorGreyLight_2));
            hoomViewHolder.viewpager_generic_row_comments_text.setTextColor(ContextCompat.getColor(hoomViewHolder.viewpager_generic_row_comments_icon.getContext(),R.color.colorGreyLight_2));

                if( (hoom.getIsNew() == null || !hoom.getIsNew()) && (hoom.getIsHot() == null || !hoom.getIsHot()) )
                {
                    buy_sell_txt_price_background.setColor(ContextCompat.getColor(context,R.color.colorGreyLight_2));
                }
          }



          // isClientScale changes only the request for a playing GIF, adding a 300x300 override
          // with fitCenter. The other cases build the same request either way.
          if (imageUrlThumb != null)
          {

            // Full-size request cached in both its original and transformed forms. The playing-GIF
            // requests use it as a thumbnail while their uncached main load runs.
            RequestBuilder<Drawable>  fullRequestBuilder =  GlideApp.with(context)
                    .load(imageUrlThumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter();

            if(isClientScale){
              if(hoom.isImageGif()){
                if(hoom.isGifPlaying()){
                  hoomViewHolder.gif_stamp.setVisibility(View.GONE);
                  // The stamp is hidden while the GIF plays. The main load skips the disk cache
                  // and targets the ImageView, which Glide starts animating.
                  GlideApp.with(context)
                          .load(imageUrlThumb)
                          .override(300,300) //300x300 pixels
                          .thumbnail(fullRequestBuilder)
                          .placeholder(R.drawable.default_image)
                          .fitCenter()
                          .diskCacheStrategy(DiskCacheStrategy.NONE)
                          .into(hoomViewHolder.viewpager_generic_row_thumbnail);

                }else{
                  // Still GIF: the stamp is shown once the load ends, whether it succeeds or
                  // fails. Returning false lets Glide still deliver the result to the target.
                  fullRequestBuilder.listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                      hoomViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                      return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                      hoomViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                      return false;
                    }
                  })
                          .into(new ViewTarget<ImageView, Drawable>(hoomViewHolder.viewpager_generic_row_thumbnail) {
                            // This target only sets the drawable and does not start it, unlike
                            // Glide's ImageView target, so an animated GIF stays on a still frame
                            // under the stamp.
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                              hoomViewHolder.viewpager_generic_row_thumbnail.setImageDrawable(resource);
                            }
                          });
                }

              }else{
                // Non-GIF images show no stamp and display default_image as a placeholder while
                // loading.
                hoomViewHolder.gif_stamp.setVisibility(View.GONE);
                fullRequestBuilder
                        .apply(RequestOptions.placeholderOf(R.drawable.default_image))
                        .into(hoomViewHolder.viewpager_generic_row_thumbnail);

              }
            }else{
              if(hoom.isImageGif()){
                if(hoom.isGifPlaying()){
                  hoomViewHolder.gif_stamp.setVisibility(View.GONE);
                  GlideApp.with(context)
                          .load(imageUrlThumb)
                          .thumbnail(fullRequestBuilder)
                          .placeholder(R.drawable.default_image)
                          .diskCacheStrategy(DiskCacheStrategy.NONE)
                          .into(hoomViewHolder.viewpager_generic_row_thumbnail);

                }else{
                  fullRequestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                      hoomViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                      return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                      hoomViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                      return false;
                    }

                  }).into(new ViewTarget<ImageView, Drawable>(hoomViewHolder.viewpager_generic_row_thumbnail) {
                    // Same still-frame target as in the client-scaled branch.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                      hoomViewHolder.viewpager_generic_row_thumbnail.setImageDrawable(resource);
                    }
                  });
                }

              }else{
                hoomViewHolder.gif_stamp.setVisibility(View.GONE);
                fullRequestBuilder
                        .apply(RequestOptions.placeholderOf(R.drawable.default_image))
                        .into(hoomViewHolder.viewpager_generic_row_thumbnail);
              }
            }
          }
          else
          {
            // Without a thumbnail URL, the card shows default_image.
            hoomViewHolder.gif_stamp.setVisibility(View.GONE);
            GlideApp.with(context)
                    .load(R.drawable.default_image)
                    .placeholder(R.drawable.default_image)
                    .into(hoomViewHolder.viewpager_generic_row_thumbnail);
          }
          /**********************
           ********************** End Grid View Buy and Sell
           **********************/
        }
        else
        {
          // List rows start with the stamp hidden, and only the still-GIF load below shows it when
          // that load ends.
          hoomViewHolder.gif_stamp.setVisibility(View.GONE);
          // Places the info row below the text block and left-aligned with it. Its bottom margin
          // is added after the image handling, and the params are applied at the end.
          RelativeLayout.LayoutParams genericRowInfoWrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          genericRowInfoWrapperParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.viewpager_row_text_wrapper);
          genericRowInfoWrapperParams.addRule(RelativeLayout.BELOW, R.id.viewpager_row_text_wrapper);

          // Posts with events render their text in bold and other posts in the normal style.
          hoomViewHolder.viewpager_generic_row_text.setTypeface(TorvaroGlobalUIManager.getTypeface(context, "sans-serif"), (hasEvents ? Typeface.BOLD : Typeface.NORMAL));

          /******************************
           ****************************** if post has audio notes assigned:
           ******************************
           **/

          if (hoom.isAudioAttachment())
          {
            // An audio post reuses the thumbnail wrapper for the player: the wrapper is shown, the
            // image is hidden and the audio manager fills the frame for the URL. Without a URL,
            // both wrappers are hidden.
            String audioNoteURL = hoom.getAudioUrl(this.imageBaseUrl);
            if (audioNoteURL != null)
            {
              hoomViewHolder.hoom_attachment_audio_wrapper.setVisibility(View.VISIBLE);
                /*
                 * AudioNoteManager will take care of frameLayout itself,
                 * just pass
                 * */
              hoomViewHolder.viewpager_row_thumbnail_wrapper.setVisibility(View.VISIBLE);
              hoomViewHolder.viewpager_generic_row_thumbnail.setVisibility(View.GONE);
              torvaroAudioNoteManager.updateFrameLayout(hoomViewHolder.hoom_attachment_audio_wrapper,
                      audioNoteURL);
            } else {
              hoomViewHolder.hoom_attachment_audio_wrapper.setVisibility(View.GONE);
              hoomViewHolder.viewpager_row_thumbnail_wrapper.setVisibility(View.GONE);
            }
          }
          else
          {
            hoomViewHolder.hoom_attachment_audio_wrapper.setVisibility(View.GONE);
            if (imageUrlThumb != null)
            {

              RequestBuilder<Drawable>  fullRequestBuilder =  GlideApp.with(context)
                      .load(imageUrlThumb)
                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                      .centerCrop();

              hoomViewHolder.viewpager_row_thumbnail_wrapper.setVisibility(View.VISIBLE);
              if(hoom.isImageGif()){
                if(hoom.isGifPlaying()){
                  hoomViewHolder.gif_stamp.setVisibility(View.GONE);
                  // Playing GIF: an uncached animated load into the ImageView, with the cached
                  // center-cropped request as its thumbnail. The listener hides the progress bar
                  // when the load ends.
                  GlideApp.with(context)
                          .load(imageUrlThumb)
                          .listener(
                                  new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                      hoomViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                      return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                      hoomViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                      return false;
                                    }
                                  } )
                          .thumbnail(fullRequestBuilder)
                          .diskCacheStrategy(DiskCacheStrategy.NONE)
                          .into(hoomViewHolder.viewpager_generic_row_thumbnail);

                }else{
                  // Still GIF: the progress bar shows until the load ends either way, and then the
                  // stamp appears.
                  hoomViewHolder.attachment_thumbnail_progressbar.setVisibility(View.VISIBLE);
                  fullRequestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                      hoomViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                      hoomViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                      return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                      hoomViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                      hoomViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                      return false;
                    }
                  })
                          .into(new ViewTarget<ImageView, Drawable>(hoomViewHolder.viewpager_generic_row_thumbnail) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                              hoomViewHolder.viewpager_generic_row_thumbnail.setImageDrawable(resource);
                            }
                          });


                }
              }else{
                // Static image: loaded center-cropped into the ImageView, and the listener only
                // hides the progress bar.
                fullRequestBuilder.listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    hoomViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    hoomViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                    return false;
                  }
                })
                        .into(hoomViewHolder.viewpager_generic_row_thumbnail);
              }
              // Shown again because a holder last bound to an audio post had this view set to
              // GONE.
              hoomViewHolder.viewpager_generic_row_thumbnail.setVisibility(View.VISIBLE);
            }
            else
            {
              hoomViewHolder.viewpager_row_thumbnail_wrapper.setVisibility(View.GONE);
            }
          }

          genericRowInfoWrapperParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.generic_hooms_adapater_icon_margin_bottom));
          hoomViewHolder.generic_row_info_wrapper.setLayoutParams(genericRowInfoWrapperParams);

          // The heart is red when myVote is true and grey otherwise. The count shows only above
          // zero: 0 votes hides the number, and 3 votes shows "3".
          final int count = hoom.getVotesCount();
          final boolean myVote = hoom.getVotesMyVote();

          Drawable drawable = ContextCompat.getDrawable(context, R.drawable.heart_icon_red);
          Drawable selected_icon = ContextCompat.getDrawable(context, R.drawable.heart_icon_grey);

          hoomViewHolder.viewpager_generic_row_heart_icon.setImageDrawable( (myVote == false ? selected_icon : drawable) );
          if (count > 0)
          {
            hoomViewHolder.viewpager_generic_row_heart_text.setVisibility(View.VISIBLE);
            hoomViewHolder.viewpager_generic_row_heart_text.setText(String.valueOf(count));
          } else {
            hoomViewHolder.viewpager_generic_row_heart_text.setVisibility(View.GONE);
          }

        }
      }
    }
  }

  public HoomsAdapterCallback getCallback() {
    return callback;
  }

  /**
   * Forwards the flag to the ad manager, and the adapter keeps no copy.
   */
  public void setNeedsAdReload(boolean needsAdReload){
    addViewManager.setNeedsAdReload(needsAdReload);
  }

  /**
   * Clears the Glide request on the thumbnail, so a load still running for the old item cannot
   * finish into the reused view and its resources can be released. Only post holders are cleared,
   * because ad and loading holders have no thumbnail.
   */
  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder != null) {
      if(holder instanceof HoomViewHolder){
        RequestManager rc = GlideApp.with(((HoomViewHolder) holder).viewpager_generic_row_thumbnail.getContext());
        rc.clear(((HoomViewHolder) holder).viewpager_generic_row_thumbnail);
      }

    }
  }

  public void setCallback(HoomsAdapterCallback callback) {
    this.callback = callback;
  }

  /**
   * Returns the live map rather than a copy, so changes made by callers affect
   * onViewAttachedToWindow.
   */
  public HashMap<String, Integer> getInViewAdIndentifier() {
    return inViewAdIdentifier;
  }

  /**
   * The new map is the one that later binds clear and fill.
   */
  public void setInViewAdIndentifier(HashMap<String, Integer> inViewAdIndentifier) {
    this.inViewAdIdentifier = inViewAdIndentifier;
  }

  /**
   * The loading-error callback is the same object as the item callback, so it is null until
   * setCallback runs.
   */
  @Override
  public ListAdapterCallback getLoadingErrorCallback() {
    return callback;
  }
  /**
   * Holds the stable id (the hash of the post id) of the last row whose play/pause was tapped. The
   * holder writes it just before calling onPlayPauseClicked.
   */
  public long getActiveAudioNoteMessageId() {
    return activeAudioNoteMessageId;
  }

  public void setActiveAudioNoteMessageId(long activeAudioNoteMessageId) {
    this.activeAudioNoteMessageId = activeAudioNoteMessageId;
  }

  /**
   * Only resets the flags and does nothing while the list is null. Rows already on screen keep
   * their look until they are bound again.
   */
  public void setAllGifsToNotPlaying(){
    if(this.hooms != null){
      for (Hoom hoom : hooms){
        hoom.setIsGifPlaying(false);
      }
    }
  }

  /**
   * Holds a post row's views and the post last bound to it, and turns taps into callback calls.
   * Grid cards subclass it and change what a click does.
   */
  class HoomViewHolder extends HoomsListCustomSwappingViewHolder
          implements MyHoomDecorator.HoomDecoratorInterface, View.OnClickListener, View.OnLongClickListener
  {

    @Bind(R.id.generic_row_info_wrapper)
    RelativeLayout generic_row_info_wrapper;

    @Bind(R.id.hoom_relative_layout_wrapper)
    RelativeLayout hoom_wrapper;

    @Bind(R.id.hoom_attachment_audio_wrapper)
    FrameLayout hoom_attachment_audio_wrapper;

    @Bind(R.id.hoom_attachment_audio_background)
    ImageView hoom_attachment_audio_background;

    @Bind(R.id.play_pause_edit_hoom)
    ImageView play_pause_edit_hoom;

    @Bind(R.id.attachment_thumbnail_progressbar)
    ProgressBar attachment_thumbnail_progressbar;

    @Bind(R.id.generic_row_text)
    TextView viewpager_generic_row_text;

    @Bind(R.id.viewpager_row_text_wrapper)
    RelativeLayout viewpager_row_text_wrapper;

    @Bind(R.id.viewpager_row_thumbnail_wrapper)
    FrameLayout viewpager_row_thumbnail_wrapper;

    @Bind(R.id.viewpager_generic_row_comments_text)
    TextView viewpager_generic_row_comments_text;

    @Bind(R.id.viewpager_generic_row_comments_icon)
    ImageView viewpager_generic_row_comments_icon;

    @Bind(R.id.viewpager_generic_row_location_icon)
    ImageView viewpager_generic_row_location_icon;

    @Bind(R.id.viewpager_generic_row_location)
    TextView viewpager_generic_row_location;

    @Bind(R.id.viewpager_generic_row_date)
    TextView viewpager_generic_row_date;

    @Bind(R.id.list_row_hoom_image)
    ImageView viewpager_generic_row_thumbnail;  //preview of image

    @Bind(R.id.gif_stamp)
    ImageView gif_stamp;  ///gif icon;

    @Bind(R.id.viewpager_generic_row_heart_text)
    TextView viewpager_generic_row_heart_text;  //how many hearts

    @Bind(R.id.viewpager_generic_row_heart_icon)
    ImageView viewpager_generic_row_heart_icon;  //heart icon

    @Bind(R.id.viewpager_generic_row_heart_icon_wrapper)
    RelativeLayout viewpager_generic_row_heart_icon_wrapper;


    /**
     * hoom and isMyHoom are refreshed by setHoom on every bind, so the listeners read the current
     * item. The callback is fetched through adapter at tap time, so a callback set after
     * construction still takes effect.
     */
    final View itemView;
    boolean isMyHoom;
    Hoom hoom;
    final HoomsAdapter adapter;


    /**
     * ButterKnife.bind must run first, because the listeners below are set on bound fields that
     * are null before it. The third super argument is true for grid adapters; it reads
     * adapter.layoutType, which equals the layoutType given by onCreateViewHolder.
     */
    HoomViewHolder(View itemView, final LayoutType layoutType, MultiSelector multiSelector, HoomsAdapter adapter){

      super(itemView, multiSelector, adapter.layoutType == LayoutType.GRID ? true : false);
      ButterKnife.bind(this, itemView);
      this.itemView = itemView;
      this.adapter = adapter;

      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
      itemView.setLongClickable(true);

      /*Decide what to do, when image view clicked*/
      View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // In the grid, this call dispatches to the holder's own onClick, which for a
          // CardViewHolder opens the details view. In the list, the image tap goes to
          // onImageClicked instead.
          if(layoutType == LayoutType.GRID){
            //in the grid the image acts like a click on the whole cell
            HoomViewHolder.this.onClick(v);
          }else{
            HoomsAdapterCallback callback = HoomViewHolder.this.adapter.callback;
            if(callback != null){
              callback.onImageClicked(v, hoom);
            }
          }

        }
      };

      /*Decide what to do, when Heart icon clicked*/
      View.OnClickListener onHeartOnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          HoomsAdapterCallback callback = HoomViewHolder.this.adapter.callback;
          if(callback != null){
            // Passes the heart icon view rather than the tapped wrapper, so the callback gets the
            // icon whichever view was tapped.
            callback.onHeartClicked(viewpager_generic_row_heart_icon, hoom, getAdapterPosition());
          }
        }
      };

      /*Decide what to do, when Voice Audio icon clicked*/
      View.OnClickListener playPauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HoomsAdapterCallback callback = HoomViewHolder.this.adapter.callback;
          if (callback != null){
            // Recorded before the callback runs so that the callback can read which row is active.
            // getItemId returns the adapter's stable id, and nothing is recorded when no callback
            // is set.
            HoomsAdapter.this.activeAudioNoteMessageId = getItemId();
            callback.onPlayPauseClicked(view, hoom);
          }
        }
      };

      play_pause_edit_hoom.setOnClickListener(playPauseClick);
      viewpager_generic_row_thumbnail.setOnClickListener(onImageClickListener);
      viewpager_generic_row_thumbnail.setOnLongClickListener(this);
      viewpager_generic_row_heart_icon_wrapper.setOnClickListener(onHeartOnClick);
      viewpager_generic_row_heart_icon.setOnClickListener(onHeartOnClick);
    }

    public void setHoom(Hoom hoom){
      this.hoom = hoom;
      this.isMyHoom = hoom.getIsMyHoom();
    }

    @Override
    public boolean getIsMyHoom(){
      return isMyHoom;
    }

    @Override
    public void onClick(View v){
      // getAdapterPosition returns NO_POSITION while the item is removed or awaiting layout, so
      // such taps are ignored. Posts with a web container link go to onItemClickWithUrl instead of
      // onItemClick.
      HoomsAdapterCallback callback = adapter.callback;
      int p = getAdapterPosition();
      if(callback != null && p != RecyclerView.NO_POSITION){
        /*Check if the item has a web container*/
        String webContainerUrl = hoom.getWebContainerLink();
        if (webContainerUrl != null ) {
          callback.onItemClickWithUrl(v, hoom, webContainerUrl);
        } else {
          callback.onItemClick(v, hoom, p);
        }

      }
    }

    @Override
    public boolean onLongClick(View v){
      HoomsAdapterCallback callback = adapter.callback;
      int p = getAdapterPosition();
      if(callback != null && p != RecyclerView.NO_POSITION){
        callback.onItemLongClick(v, p);
      }
      return true;
    }
  }

  /**
   * Grid card: adds price, title, label and owner views, and stores the icon type and colors from
   * bind for use in its click.
   */
  class CardViewHolder extends HoomViewHolder{

    /*The Grid view which is the price label*/
    @Bind(R.id.buy_sell_txt_price)
    TextView buy_sell_txt_price;

    @Bind(R.id.layout_owner_company)
    RelativeLayout buy_sell_rl_owner_company;

    @Bind(R.id.txt_owner_company_icon) TextView buy_sell_txt_owner_company_icon;
    @Bind(R.id.txt_owner_company)  TextView buy_sell_txt_owner_company;
    @Bind(R.id.buy_sell_txt_owner_private) TextView buy_sell_txt_owner_private;

    @Bind(R.id.buy_sell_txt_title)
    TextView buy_sell_txt_title;

    @Bind(R.id.grid_label_icon_hot_img)
    ImageView buy_sell_icon_hot;

    @Bind(R.id.grid_label_icon_new_txt)
    TextView grid_label_new;

    @Bind(R.id.userprofile_icon_holder)
    ImageView grid_user_icon;

    private IconType iconType;

    /**
     * The same array as the adapter's profileColors, set on every grid bind.
     */
    @ColorInt
    public int[] profileColors;

    CardViewHolder(View itemView, final LayoutType layoutType, MultiSelector multiSelector, HoomsAdapter adapter){
      super(itemView, layoutType,  multiSelector, adapter);
    }

    @Override
    public void onClick(View v)
    {
      HoomsAdapterCallback callback = adapter.callback;
      int p = getAdapterPosition();
      // Does nothing without a callback or a valid position. A web link does not change the action here.
      if(callback != null && p != RecyclerView.NO_POSITION)
        callback.startHoomDetailsView(hoom, iconType, profileColors, p);
    }

    void setIconType(IconType iconType) {
      this.iconType = iconType;
    }

    public void setProfileColors(int[] colors) {
      this.profileColors = colors;
    }
  }

  /**
   * The holders call onItemClick or onItemClickWithUrl for list taps, startHoomDetailsView for
   * card taps, and the other methods for image, heart, play/pause and long-press events.
   */
  public interface HoomsAdapterCallback extends ListAdapterCallback {
    public void onItemClick(View v, Hoom hoom, int position);
    public void onItemClickWithUrl(View v, Hoom hoom, String webContainerUrl);
    public void onItemLongClick(View v, int position);
    /**
     * The image click listener ignores this boolean result.
     */
    public boolean onImageClicked(View v, Hoom hoom);
    public void onHeartClicked(View view, Hoom hoom, int position);
    public void onPlayPauseClicked(View view, Hoom hoom);
    public void startHoomDetailsView(Hoom hoom, IconType iconType, int[] profileColors, int viewPagePosition);
    void loadAdAgain(int indexOfCurrentHoom);
  }
}
