package app.sync2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.ads.AdSlot;
import app.core.DatabaseLaunchPrefs;
import app.listing.Category;
import app.listing.Filter;
import app.listing.NewsItem;
import models.AboutUs;
import models.Ads;
import models.Service;
import models.User;
import agency.Agency2;
import agency.ContactForm;
import dates.CalendarDate2;

public class CatalogDao {
	public static String currentFrameId;

    public static List<Category> items = new ArrayList<>();
    List<ContactForm> cachedMenus;
    List<Agency2> agencies;


    List<Category> calendarEvents = new ArrayList<>();

	List<NewsItem> newsItems = new ArrayList<>();
	List<Filter> notifications = new ArrayList<Filter>();
	Cursor cursor;
	SQLiteDatabase database;
	private DatabaseLaunchPrefs helper;

	String filter = "";


	public String softDeleteNotification(String id) {
		String result = null;
		try {
			Date deletedAt = new Date();
			Cursor de = database.rawQuery("update notification set deleted_at = ? where id = ?", new String[]{deletedAt.toString(), id});
			if (de.getCount() > 0) {
				de.moveToFirst();
				return de.getString(0);
			} else {
				return result;
			}
		} catch (Exception e) {
			return result;
		}
	}


	public List<String[]> getShiftsWithEvents(boolean isAllow) {
		Cursor event_shifts = database.rawQuery("SELECT id, title FROM events_productive_shift", null);
		if (event_shifts.getCount() > 0) {
			List<String[]> shifts = new ArrayList<>();
			event_shifts.moveToFirst();
			do{
				Cursor event_prod;
				if (isAllow)
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where shiftId = ?", new String[]{event_shifts.getString(0)});
				else
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and shiftId = ?", new String[]{event_shifts.getString(0)});

				if (event_prod.getCount() > 0) {
					event_prod.moveToFirst();
					if (event_prod.getInt(0) > 0)
						shifts.add(new String[]{event_shifts.getString(0), event_shifts.getString(1)});
				}

			} while(event_shifts.moveToNext());
			return shifts;
		}
		return null;
	}




	// Rows with a deleted_at are removed, the others upserted; the newest timestamp goes to update_table.
	public void saveSlogans(models.Slogans data) {

		if (data.getSlogans() != null && data.getSlogans().length > 0) {

			StringBuilder insertQuery = new StringBuilder();
			StringBuilder deleteKeyQuery = new StringBuilder();
			String oldSyncDate = "";
			boolean isAdd = true;
			boolean isDelete = true;
			for(models.Slogan calEvent : data.getSlogans()) {

				if (calEvent.getDeletedAt() == null || calEvent.getDeletedAt().equals("")) {

					//region Insert
					insertQuery.append(isAdd ? "(" : ",(");
					insertQuery.append(calEvent.getId());
					isAdd = false;
					insertQuery.append(",");
					insertQuery.append(calEvent.getPackageId());
					insertQuery.append(",");
					insertQuery.append("'");
					insertQuery.append(calEvent.getTitle());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getContent());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getStartDate());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getEndDate());
					insertQuery.append("',");
					insertQuery.append(calEvent.getCreatorId());
					insertQuery.append(",");
					insertQuery.append("'");
					insertQuery.append(calEvent.getCreatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getUpdatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getDeletedAt());
					insertQuery.append("'");
					insertQuery.append(")");


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getUpdatedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getUpdatedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getUpdatedAt();
					//endregion

				} else {

					//region Delete
					deleteKeyQuery.append(isDelete ? "id = " : " or id = ");
					deleteKeyQuery.append(calEvent.getId());
					isDelete = false;


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getDeletedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getDeletedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getDeletedAt();
					//endregion
				}
			}

			String insertQueryString = "insert or replace into slogan (id,packageId,title,content,startDate,endDate,creatorId,created_at,updated_at,deleted_at) values " + insertQuery + ";";
			String deleteKeyQueryString = "delete from slogan where " + deleteKeyQuery + ";";

			new StringBuilder().append("Query: ").append(insertQueryString);
			if (!insertQuery.toString().equals("")) {
				try {
					database.execSQL(insertQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!deleteKeyQuery.toString().equals("")) {
				try {
					database.execSQL(deleteKeyQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!oldSyncDate.equals("")) {
				try {
					database.execSQL("insert or replace into update_table (table_name, updated_at) values ('slogan', ?)", new Object[]{oldSyncDate});
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
		}
	}

    public AboutUs getAboutUs() {
        try {
            Cursor cursor = database.rawQuery("select * From about_us", new String[]{});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                AboutUs result = new AboutUs();
                try {
                    result.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    result.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    result.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    result.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                    result.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                    result.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    result.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    result.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
                return result;
            }
        } catch (Exception e) {
            return new AboutUs();
        }
        return new AboutUs();
    }

	public List<String[]> getProductiveTypes(boolean isAllow) {
		Cursor event_types = database.rawQuery("SELECT id, title, color FROM events_productive_type", null);
		if (event_types.getCount() > 0) {
			List<String[]> types = new ArrayList<>();
			event_types.moveToFirst();
			do{
				Cursor event_prod;
				if (isAllow)
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where type = ?", new String[]{event_types.getString(0)});
				else
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and type = ?", new String[]{event_types.getString(0)});

				if (event_prod.getCount() > 0) {
					event_prod.moveToFirst();
					if (event_prod.getInt(0) > 0)
						types.add(new String[]{event_types.getString(0), event_types.getString(1), event_types.getString(2)});
				}

			} while(event_types.moveToNext());
			return types;
		}
		return null;
	}


	// Rows with a deleted_at are removed, the others upserted; the newest timestamp goes to update_table.
	public void saveSplashes(models.Splashes data) {

		if (data.getSplashes() != null && data.getSplashes().length > 0) {

			StringBuilder insertQuery = new StringBuilder();
			StringBuilder deleteKeyQuery = new StringBuilder();
			String oldSyncDate = "";
			boolean isAdd = true;
			boolean isDelete = true;
			for(models.Splash calEvent : data.getSplashes()) {

				if (calEvent.getDeletedAt() == null || calEvent.getDeletedAt().equals("")) {

					//region Insert
					insertQuery.append(isAdd ? "(" : ",(");
					insertQuery.append(calEvent.getId());
					isAdd = false;
					insertQuery.append(",");
					insertQuery.append(calEvent.getPackageId());
					insertQuery.append(",");
					insertQuery.append("'");
					insertQuery.append(calEvent.getName());
					insertQuery.append("',");
					insertQuery.append(calEvent.getCreatorId());
					insertQuery.append(",");
					insertQuery.append("'");
					insertQuery.append(calEvent.getCreatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getUpdatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getDeletedAt());
					insertQuery.append("'");

					insertQuery.append(")");


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getUpdatedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getUpdatedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getUpdatedAt();
					//endregion

				} else {

					//region Delete
					deleteKeyQuery.append(isDelete ? "id = " : " or id = ");
					deleteKeyQuery.append(calEvent.getId());
					isDelete = false;


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getDeletedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getDeletedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getDeletedAt();
					//endregion
				}
			}

			String insertQueryString = "insert or replace into splash (id,packageId,name,creatorId,created_at,updated_at,deleted_at) values " + insertQuery + ";";
			String deleteKeyQueryString = "delete from splash where " + deleteKeyQuery + ";";

			new StringBuilder().append("Query: ").append(insertQueryString);
			if (!insertQuery.toString().equals("")) {
				try {
					database.execSQL(insertQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!deleteKeyQuery.toString().equals("")) {
				try {
					database.execSQL(deleteKeyQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!oldSyncDate.equals("")) {
				try {
					database.execSQL("insert or replace into update_table (table_name, updated_at) values ('splash', ?)", new Object[]{oldSyncDate});
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
		}
	}



    public String getAboutUsUpdatedAt() {
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"about_us"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            } else {
                return result;
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }


	public List<AdSlot> getEvents(boolean isAllow) {
		List<AdSlot> adList = new ArrayList<>();
		Cursor ads;
		if (isAllow)
			ads = database.rawQuery("SELECT * FROM events WHERE events.subscriberGroupId >= 0 AND eventType = ?", new String[]{"1"});
		else
			ads = database.rawQuery("SELECT * FROM events WHERE events.subscriberGroupId = 0 AND eventType = ?", new String[]{"1"});
		if (ads.getCount() > 0) {
			ads.moveToFirst();
			do{
				AdSlot adSlot = new AdSlot(
						new CalendarDate2(
								Integer.parseInt(ads.getString(6)),
								Integer.parseInt(ads.getString(7)),
								Integer.parseInt(ads.getString(8))
						),
						ads.getString(2),
						Boolean.parseBoolean(ads.getString(5)));
				adList.add(adSlot);
			} while(ads.moveToNext());
		}
		return adList;
	}




	public void saveUser(models.Users data) {
		if (data.getUser() != null) {
			StringBuilder insertQuery = new StringBuilder();
			User base = data.getUser();
			insertQuery.append("(");
			insertQuery.append("1");
			insertQuery.append(",");
			insertQuery.append("'");
			insertQuery.append(base.getName());
			insertQuery.append("',");
			insertQuery.append("'");
			insertQuery.append(base.getLastName());
			insertQuery.append("',");
			insertQuery.append("'");
			insertQuery.append(base.getUserName());
			insertQuery.append("',");
			insertQuery.append("'");
			insertQuery.append(base.getPhoneNumber());
			insertQuery.append("',");
			insertQuery.append("'");
			insertQuery.append(base.getAvatar());
			insertQuery.append("',");
			insertQuery.append("'");
			insertQuery.append(base.getAccessToken());
			insertQuery.append("',");
			insertQuery.append("'");
			insertQuery.append(base.getExpireToken());
			insertQuery.append("'");
			insertQuery.append(")");


			String insertQueryString = "insert or replace into user (id,name,last_name,user_name,phone_number,avatar,access_token,expire_token) values " + insertQuery + ";";

			new StringBuilder().append("Query: ").append(insertQueryString);
			if (!insertQuery.toString().equals(""))
				try {
					database.execSQL(insertQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
		}
	}

    public Ads getAds(int adType) {

        java.util.Calendar cal = java.util.Calendar.getInstance();
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());

		Cursor ad = database.rawQuery("SELECT * FROM ad where type = " + adType + " and (DATE(startDate) <= '" + todayDate + "' and DATE(endDate) >= '" + todayDate + "')", null);
		List<models.Ad> adList = new ArrayList<>();
		if (ad.getCount() > 0) {
			ad.moveToFirst();
			do{
				models.Ad adModel = new models.Ad();
				adModel.setId(Integer.parseInt(ad.getString(ad.getColumnIndex("id"))));
				adModel.setPackageId(Integer.parseInt(ad.getString(ad.getColumnIndex("packageId"))));
				adModel.setType(Integer.parseInt(ad.getString(ad.getColumnIndex("type"))));
				adModel.setImage(ad.getString(ad.getColumnIndex("image")));
				adModel.setContent(ad.getString(ad.getColumnIndex("content")));
				adModel.setLink(ad.getString(ad.getColumnIndex("link")));
				adModel.setStartDate(ad.getString(ad.getColumnIndex("startDate")));
				adModel.setEndDate(ad.getString(ad.getColumnIndex("endDate")));
				adModel.setCreatorId(Integer.parseInt(ad.getString(ad.getColumnIndex("creatorId"))));
				adModel.setCreatedAt(ad.getString(ad.getColumnIndex("created_at")));
				adModel.setUpdatedAt(ad.getString(ad.getColumnIndex("updated_at")));
				adModel.setDeletedAt(ad.getString(ad.getColumnIndex("deleted_at")));
				adList.add(adModel);
			} while(ad.moveToNext());
		}
		Ads adsData = new Ads();
		adsData.setStatus(true);
		adsData.setAds(adList.toArray(new models.Ad[adList.size()]));
		return adsData;
    }


	public List<Filter> getRssItems(String menuId) {
		notifications.clear();
		try {
			String sql = " SELECT rss.id,rss.title,rss.link,rss.created_at FROM rss where rss.id=?";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(menuId)});

		} catch (Exception e) {

			e.printStackTrace();
		}
		if (cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Filter modelAlbum = new Filter();
				try {
					modelAlbum.setId(cursor.getString(cursor.getColumnIndex("id")));
					modelAlbum.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					modelAlbum.setLink(cursor.getString(cursor.getColumnIndex("link")));
					modelAlbum.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				notifications.add(modelAlbum);
			}
		}
		return notifications;
	}



	public boolean hasUnreadNotifications(boolean isAllow) {
		String sql = "";
		if (isAllow)
			sql = "select * from notification where notification.subscriberGroupId >= 0 and deleted_at = 'null' and read is null";
		else
			sql = "select * from notification where notification.subscriberGroupId = 0 and deleted_at = 'null' and read is null";
		Cursor notifs = database.rawQuery(sql, null);
		return notifs.getCount() > 0;
	}

    public String getAdUpdatedAt() {
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"ad"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            } else {
                return result;
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public String getDefaultImageUpdatedAt() {
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"default_image"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            } else {
                return result;
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public List<Agency2> getCachedAgencies() {
        return agencies;
    }


    public Service getService(String serviceId) {
        try {
            Cursor cursor = database.rawQuery("select * From service where id = ?", new String[]{serviceId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Service result = new Service();
                try {
                    result.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    result.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                    result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    result.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                    result.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    result.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    result.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                    result.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                    result.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    result.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    result.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
                return result;
            }
        } catch (Exception e) {
            return new Service();
        }
        return new Service();
    }

    public String getAgencyUpdatedAt(String catId) {
        try {
            Cursor cursor = database.rawQuery("select updated_at From agency where menuId = ?", new String[]{catId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    public ArrayList<Service> getServicesByCategory(String categoryID) {
        try {
            Cursor cursor = database.rawQuery("select * From service where category_id = ?", new String[]{categoryID});
            ArrayList<Service> result = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Service service = new Service();
                    try {
                        service.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        service.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                        service.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        service.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                        service.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        service.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        service.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        service.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                        service.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        service.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        service.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result.add(service);
                    cursor.moveToNext();
                }
                return result;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }



}
