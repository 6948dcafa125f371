/*
 * Decides what happens when a category card is tapped: menu categories are dispatched on their
 * label to news, gallery, form, contact, agency, competition, needful-link or custom-content
 * handling, and any other region opens a news category directly. Except for forms, each type
 * checks connectivity; when online and CatalogDao reports a change marker for that content type, a
 * background load task is started with an endpoint built from AppConfig and the stored update
 * time. Otherwise the locally stored data is opened, with a no-data toast where a type checks for
 * emptiness first. The progress bar passed in is either handed to the started task or hidden at
 * once.
 */
package ui.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.sync.CompetitionLoadTask;
import app.sync.ContentsLoadTask;
import app.sync.GalleryLoadTask;
import app.sync.NeedfulLoadTask;
import app.sync.NewsSyncTask;
import app.sync.AgencyLoadTask;
import app.sync.ContactsLoadTask;

import ir.sellaren.calendar.sadraholding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import models.User;

import config.AppConfig;

import app.listing.Category;
import app.sync2.CatalogDao;
import ir.dormeVio.okhttp.FormCreatorActivity;
import ir.dormeVio.okhttp.NeedFulActivity;
import ir.dormeVio.okhttp.ContactUsActivity;
import ir.dormeVio.testcalendar.CompetitionCountActivity;
import ir.dormeVio.okhttp.AgencyExpandableActivity;

public class MenuClickHandler {
    Context context;
    /**
     * The CatalogDao given by the caller; the non-menu branch of handleItemClick replaces it with
     * a fresh one that later calls keep using.
     */
    CatalogDao database;
    /**
     * Forwarded only to NewsSyncTask, ContentsLoadTask and openMenuChildren; the other content
     * types ignore it.
     */
    boolean useCache;

    public MenuClickHandler(Context context, CatalogDao database, boolean useCache) {
        this.context = context;
        this.database = database;
        this.useCache = useCache;
    }

    /**
     * progressOne is expected to be visible on entry, as the adapter shows it before calling.
     * Branches that start a load task pass it on still visible; every branch that does not start
     * one sets it to GONE before opening a screen or showing a toast.
     */
    public void handleItemClick(Category category, ProgressBar progressOne) {
        // A null region counts as a menu entry, so only a non-null region other than "Menu" takes
        // the news-category branch at the end.
        if (category.getRegion()== null || category.getRegion().equals("Menu")) {
            // The category's title serves as the menu id for every lookup, task and intent extra
            // below.
            String menuId = category.getTitle();
            String contentUrl;
            String contentLastUpdate;
            // Labels are compared as strings; any label not listed, including an empty one, goes
            // to custom content, while a null label makes the string switch throw
            // NullPointerException.
            switch (category.getLabel()) {
                case "4": // news
                    String newsUrl;
                    // Offline, news skips the user and change checks and goes straight to the
                    // local fallback at the end of this case.
                    if (AppConfig.isOnline(context)) {
                        // With no stored user the expiry check is skipped and only the change
                        // marker decides, in the else branch below.
                        User user = database.getUser();
                        if(user!=null) {
                            // The token expiry is parsed in the device's default time zone with
                            // this exact pattern; any other shape raises ParseException.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            java.util.Date dateLast = null;
                            try {
                                // A null token or a ParseException leaves dateLast null, which the
                                // first branch below treats like an expired token.
                                if (user.getExpireToken() != null)
                                    dateLast = formatter.parse(user.getExpireToken());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            java.util.Date date = new Date();
                            // Taken when the expiry is unknown or already past; the news change
                            // marker from getChange decides between syncing and local data.
                            if (dateLast == null || date.compareTo(dateLast) > 0) {
                                if (database.getChange("news_cat") != null) {
                                    // News uses one update time for all news categories, unlike
                                    // the per-menu times read for the other types.
                                    contentLastUpdate = database.getNewsCategoryUpdatedAt();
                                    // A non-empty update time selects the incremental endpoint,
                                    // with "/" plus that time appended after appKey. An empty or
                                    // missing time selects the full endpoint.
                                    if (contentLastUpdate != null && !contentLastUpdate.equals(""))
                                        newsUrl = AppConfig.NEWS_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                                    else
                                        newsUrl = AppConfig.NEWS_URL+AppConfig.appKey;

                                    // The task receives the menu id, cache flag and still-visible
                                    // progress bar; nothing after this call touches them here.
                                    new NewsSyncTask(context, menuId, useCache, progressOne).execute(newsUrl);

                                } else {
                                    // Local fallback: the first page of this news category,
                                    // fetched only to test for emptiness, decides between opening
                                    // it and the no-data toast.
                                    progressOne.setVisibility(View.GONE);
                                    if (database.getNewsCategoryPage(menuId, 0, false).size() > 0)
                                        database.openNewsCategory(menuId, false);
                                    else
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                }
                            } else if (date.compareTo(dateLast) < 0) {
                                if (database.getPendingChange("news_cat") != null) {
                                    contentLastUpdate = database.getNewsCategoryUpdatedAt();
                                    if (contentLastUpdate != null && !contentLastUpdate.equals(""))
                                        newsUrl = AppConfig.NEWS_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                                    else
                                        newsUrl = AppConfig.NEWS_URL+AppConfig.appKey;

                                    new NewsSyncTask(context, menuId, useCache, progressOne).execute(newsUrl);

                                } else {
                                    progressOne.setVisibility(View.GONE);
                                    if (database.getNewsCategoryPage(menuId, 0, false).size() > 0)
                                        database.openNewsCategory(menuId, false);
                                    else
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                }

                            } else if (date.compareTo(dateLast) == 0) {
                                if (database.getChange("news_cat") != null) {
                                    contentLastUpdate = database.getNewsCategoryUpdatedAt();
                                    if (contentLastUpdate != null && !contentLastUpdate.equals(""))
                                        newsUrl = AppConfig.NEWS_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                                    else
                                        newsUrl = AppConfig.NEWS_URL+AppConfig.appKey;

                                    new NewsSyncTask(context, menuId, useCache, progressOne).execute(newsUrl);

                                } else {
                                    progressOne.setVisibility(View.GONE);
                                    if (database.getNewsCategoryPage(menuId, 0, false).size() > 0)
                                        database.openNewsCategory(menuId, false);
                                    else
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (database.getChange("news_cat") != null) {
                                    contentLastUpdate = database.getNewsCategoryUpdatedAt();
                                    if (contentLastUpdate != null && !contentLastUpdate.equals(""))
                                        newsUrl = AppConfig.NEWS_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                                    else
                                        newsUrl = AppConfig.NEWS_URL+AppConfig.appKey;

                                    new NewsSyncTask(context, menuId, useCache, progressOne).execute(newsUrl);

                                } else {
                                    progressOne.setVisibility(View.GONE);
                                    if (database.getNewsCategoryPage(menuId, 0, false).size() > 0)
                                        database.openNewsCategory(menuId, false);
                                    else
                                        Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // No stored user: behaves as the expired branch, driven by getChange
                            // alone.
                            if (database.getChange("news_cat") != null) {
                                contentLastUpdate = database.getNewsCategoryUpdatedAt();
                                if (contentLastUpdate != null && !contentLastUpdate.equals(""))
                                    newsUrl = AppConfig.NEWS_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                                else
                                    newsUrl = AppConfig.NEWS_URL+AppConfig.appKey;

                                new NewsSyncTask(context, menuId, useCache, progressOne).execute(newsUrl);

                            } else {
                                progressOne.setVisibility(View.GONE);
                                if (database.getNewsCategoryPage(menuId, 0, false).size() > 0)
                                    database.openNewsCategory(menuId, false);
                                else
                                    Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Offline path, shared in shape by every networked type below: hide the
                        // bar, then open local data or show the no-data toast.
                        progressOne.setVisibility(View.GONE);
                        if (database.getNewsCategoryPage(menuId, 0, false).size() > 0)
                            database.openNewsCategory(menuId, false);
                        else
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "3": // gallery

                    if (AppConfig.isOnline(context)) {
                        // Gallery, contact, agency, competition, needful-link and content each
                        // read their own change key and a per-menu update time, then choose
                        // between the incremental and full endpoint as news does.
                        if (database.getChange("gallery") != null) {
                            contentLastUpdate = database.getGalleryUpdatedAt(menuId);
                            if(contentLastUpdate!=null && !contentLastUpdate.equals(""))
                                contentUrl = AppConfig.GALLERY_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                            else
                                contentUrl = AppConfig.GALLERY_URL+AppConfig.appKey;

                            // GalleryLoadTask takes no cache flag, unlike the news and content
                            // tasks.
                            new GalleryLoadTask(context, menuId, progressOne).execute(contentUrl);
                        } else {
                            progressOne.setVisibility(View.GONE);
                            // loadGalleries2 serves only as an emptiness check before
                            // loadGalleries opens the gallery.
                            if (database.loadGalleries2(menuId).size() > 0)
                                database.loadGalleries(menuId);
                            else
                                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressOne.setVisibility(View.GONE);
                        if (database.loadGalleries2(menuId).size() > 0)
                            database.loadGalleries(menuId);
                        else
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case "5": // form
                    // Forms open without any network or local-data check, so the bar is hidden at
                    // once.
                    progressOne.setVisibility(View.GONE);
                    Intent intent = new Intent(context, FormCreatorActivity.class);
                    // This screen gets its id under the key "MenuId", whereas the screens started
                    // below use "menuId".
                    intent.putExtra("MenuId", category.getTitle());
                    context.startActivity(intent);
                    break;

                case "7": // contact us

                    if (AppConfig.isOnline(context)) {
                        if (database.getChange("contact_us") != null) {
                            contentLastUpdate = database.getContactUsUpdateTime(menuId);
                            if(contentLastUpdate!=null && !contentLastUpdate.equals(""))
                                contentUrl = AppConfig.CONTACT_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                            else
                                contentUrl = AppConfig.CONTACT_URL+AppConfig.appKey;

                            new ContactsLoadTask(context, menuId, progressOne).execute(contentUrl);
                        } else {
                            progressOne.setVisibility(View.GONE);
                            // The contact list is fetched only to check it is non-empty;
                            // ContactUsActivity is given just the menu id.
                            if (database.getContactUs(menuId).size() > 0) {
                                Intent getIntent = new Intent(context, ContactUsActivity.class);
                                getIntent.putExtra("menuId", menuId);
                                context.startActivity(getIntent);
                            } else {
                                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        progressOne.setVisibility(View.GONE);
                        if (database.getContactUs(menuId).size() > 0) {
                            Intent getIntent = new Intent(context, ContactUsActivity.class);
                            getIntent.putExtra("menuId", menuId);
                            context.startActivity(getIntent);
                        } else {
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case "6": // agency
                    if (AppConfig.isOnline(context)) {
                        if (database.getChange("agency") != null) {
                            contentLastUpdate = database.getAgencyUpdatedAt(menuId);
                            if(contentLastUpdate!=null && !contentLastUpdate.equals(""))
                                contentUrl = AppConfig.AGENCY_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                            else
                                contentUrl = AppConfig.AGENCY_URL+AppConfig.appKey;

                            new AgencyLoadTask(context, menuId, progressOne).execute(contentUrl);
                        } else {
                            progressOne.setVisibility(View.GONE);
                            // An empty agency map for this menu means there is nothing to show, so
                            // the toast replaces the activity.
                            if (database.getAgencyMapByMenu(menuId).size() > 0) {
                                Intent getIntent = new Intent(context, AgencyExpandableActivity.class);
                                getIntent.putExtra("menuId", menuId);
                                context.startActivity(getIntent);
                            } else {
                                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        progressOne.setVisibility(View.GONE);
                        if (database.getAgencyMapByMenu(menuId).size() > 0) {
                            Intent getIntent = new Intent(context, AgencyExpandableActivity.class);
                            getIntent.putExtra("menuId", menuId);
                            context.startActivity(getIntent);
                        } else {
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case "8": // competition

                    if (AppConfig.isOnline(context)) {
                        if (database.getChange("competition") != null) {
                            contentLastUpdate = database.getCompetitionUpdateTime(menuId);
                            if(contentLastUpdate!=null && !contentLastUpdate.equals(""))
                                contentUrl = AppConfig.COMPETITION_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                            else
                                contentUrl = AppConfig.COMPETITION_URL+AppConfig.appKey;
                            new CompetitionLoadTask(context, menuId, progressOne).execute(contentUrl);

                        } else {
                            progressOne.setVisibility(View.GONE);
                            // Competitions for this menu must exist locally before
                            // CompetitionCountActivity is started.
                            if (database.getCompetitions(menuId).size() > 0) {
                                Intent getIntent = new Intent(context, CompetitionCountActivity.class);
                                getIntent.putExtra("menuId", menuId);
                                context.startActivity(getIntent);
                            } else {
                                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        progressOne.setVisibility(View.GONE);
                        if (database.getCompetitions(menuId).size() > 0) {
                            Intent getIntent = new Intent(context, CompetitionCountActivity.class);
                            getIntent.putExtra("menuId", menuId);
                            context.startActivity(getIntent);
                        } else {
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case "10": // needful links

                    if (AppConfig.isOnline(context)) {
                        if (database.getChange("needful_link") != null) {
                            contentLastUpdate = database.getNeedfulLinkUpdatedAt(menuId);
                            if(contentLastUpdate!=null && !contentLastUpdate.equals(""))
                                contentUrl = AppConfig.NEEDFUL_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                            else
                                contentUrl = AppConfig.NEEDFUL_URL+AppConfig.appKey;

                            new NeedfulLoadTask(context, menuId, progressOne).execute(contentUrl);
                        } else {
                            progressOne.setVisibility(View.GONE);
                            // Needful links stored for this menu are counted only to choose
                            // between NeedFulActivity and the toast.
                            if (database.getNeedfulLinks(menuId).size() > 0) {
                                Intent getIntent = new Intent(context, NeedFulActivity.class);
                                getIntent.putExtra("menuId", menuId);
                                context.startActivity(getIntent);
                            } else {
                                Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        progressOne.setVisibility(View.GONE);
                        if (database.getNeedfulLinks(menuId).size() > 0) {
                            Intent getIntent = new Intent(context, NeedFulActivity.class);
                            getIntent.putExtra("menuId", menuId);
                            context.startActivity(getIntent);
                        } else {
                            Toast.makeText(context, R.string.noData, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default: // custom content
                    // Custom content is the only networked type without an emptiness check: online
                    // without a change or offline, it calls openMenuChildren directly and never
                    // shows the no-data toast.
                    if (AppConfig.isOnline(context)) {
                        if (database.getChange("content") != null) {
                            contentLastUpdate = database.getFrameUpdatedAt(menuId);
                            if(contentLastUpdate!=null && !contentLastUpdate.equals(""))
                            contentUrl = AppConfig.CONTENT_ITEM_URL+AppConfig.appKey+ "/" + contentLastUpdate;
                            else
                            contentUrl = AppConfig.CONTENT_URL+AppConfig.appKey;

                            // ContentsLoadTask, like NewsSyncTask, also receives the cache flag.
                            new ContentsLoadTask(context, menuId, useCache, progressOne).execute(contentUrl);
                        } else {

                            progressOne.setVisibility(View.GONE);
                            database.openMenuChildren(menuId, useCache);
                        }
                    } else {
                        progressOne.setVisibility(View.GONE);
                        database.openMenuChildren(menuId, useCache);
                    }

                    break;
            }
        } else {
            // Non-menu regions bypass the label dispatch and all network checks, opening the news
            // category named by the title.
            progressOne.setVisibility(View.GONE);
            // The new CatalogDao replaces the field, so every later call on this handler uses it
            // instead of the one passed to the constructor.
            this.database = new CatalogDao(context);
            // Calls the one-argument openNewsCategory, unlike the two-argument form the news label
            // uses.
            this.database.openNewsCategory(category.getTitle());
        }
    }
}
