package app.sync2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import models.Attachments;
import models.Comment;
import models.CommentRank;
import models.Content;
import models.Contents;
import models.Frame;
import models.FrameRank;

import app.listing.Category;

public class CatalogDao {
    public static List<Category> items = new ArrayList<>();
    /**
     * Not read by saveContents.
     */
    String filter = "";
    Cursor cursor;
    /**
     * Used only to reach the "OnlinePrefs" preferences once frames have been processed. It must be
     * non-null when frames are present.
     */
    Context context;
    /**
     * saveContents assumes this is open and non-null. Every statement goes through it.
     */
    SQLiteDatabase database;

    /**
     * Wraps the value in single quotes and escapes any embedded quotes for direct use in SQL text.
     * A null value becomes the quoted text 'null', not SQL NULL.
     */
    private static String literal(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // Stores a downloaded set of frames, with their contents, attachments, comments and ranks,
    // into the local database. Rows carrying a deleted_at are removed instead of inserted, and
    // the newest timestamp of each table is written to update_table.
    public void saveContents(Contents contents) {
        // Null or empty frames do nothing at all: no rows are written and the getUpdate flag is
        // left as it was. Content, comments and ranks are only reached through frames, so a
        // payload without frames stores none of them.
        if (contents.getFrames() != null && contents.getFrames().length > 0) {
            StringBuilder newFrameValue = new StringBuilder();
            StringBuilder newFrameFilter = new StringBuilder();

            Frame[] frameArrayValue = contents.getFrames();
            // isUpdateFrame stays true until the first deleted frame id is added, and
            // isInsertFrame stays true until the first row tuple is added. They decide whether a
            // separator is needed. For example, deleted ids 5 and 7 give "id = 5 or id = 7", and
            // two live rows give "(...),(...)".
            boolean isUpdateFrame = true, isInsertFrame = true;
            String frameLastUpdateVal = "";

            // Frames are processed in array order. Each frame's children are fully written before
            // the next frame is looked at.
            for (Frame frameVal : frameArrayValue) {

                // A row counts as deleted only when deletedAt is non-null and non-empty. Deleted
                // rows are removed by id, and live rows are upserted. Deleted rows still feed the
                // newest-timestamp tracking, using their deletedAt.
                if (frameVal.getDeletedAt() != null && !frameVal.getDeletedAt().equals("")) {

                    if (!isUpdateFrame)
                        newFrameFilter.append(" or ");
                    newFrameFilter.append("id = ").append(frameVal.getId());

                    // The first timestamp seen is taken as-is without parsing. After that, a value
                    // replaces it only if it parses and is strictly later. An equal time keeps the
                    // earlier string. Only ParseException is caught, so a null timestamp here, or
                    // a null first value, ends the whole method with an exception.
                    if (!frameLastUpdateVal.equals("")) {
                        // The pattern must match the server text exactly, for example "2020-01-02
                        // 03:04:05". A value in any other shape is printed and skipped. If the
                        // first stored value cannot be parsed, every later comparison also fails,
                        // so that first value stays.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date d1 = Objects.requireNonNull(sdf.parse(frameVal.getDeletedAt()));

                            if (d1.after(sdf.parse(frameLastUpdateVal))) {
                                frameLastUpdateVal = frameVal.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else
                        frameLastUpdateVal = frameVal.getDeletedAt();

                    isUpdateFrame = false;
                } else {
                    if (isInsertFrame)
                        newFrameValue.append("(");
                    else
                        newFrameValue.append(",(");

                    // Numeric fields are appended unquoted, as their string form. Text and
                    // timestamp fields go through literal so that quotes inside them are escaped.
                    newFrameValue.append(frameVal.getId()).append(",");
                    newFrameValue.append(frameVal.getMenuId()).append(",");
                    newFrameValue.append(frameVal.getPackageId()).append(",");
                    newFrameValue.append(frameVal.getFrameNumber()).append(",");
                    newFrameValue.append(frameVal.getRankAvg()).append(",");
                    newFrameValue.append(frameVal.getRankCount()).append(",");
                    newFrameValue.append(frameVal.getCreatorId()).append(",");
                    newFrameValue.append(literal(frameVal.getCreatedAt())).append(",");
                    newFrameValue.append(literal(frameVal.getUpdatedAt())).append(",");
                    // deletedAt is always null or empty on this branch, and literal still stores
                    // it as quoted text.
                    newFrameValue.append(literal(frameVal.getDeletedAt())).append(")");

                    if (!frameLastUpdateVal.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            // For live rows the tracked time is updatedAt, and for deleted rows it
                            // is deletedAt. Both are compared on the same scale.
                            Date d1 = Objects.requireNonNull(sdf.parse(frameVal.getUpdatedAt()));

                            if (d1.after(sdf.parse(frameLastUpdateVal))) {
                                frameLastUpdateVal = frameVal.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else
                        frameLastUpdateVal = frameVal.getUpdatedAt();

                    isInsertFrame = false;
                }

                // Contents are handled even when their frame is being deleted. Deleting a frame
                // does not remove its content rows here.
                if (frameVal.getContents() != null && frameVal.getContents().length > 0) {
                    StringBuilder newContentValue = new StringBuilder();
                    StringBuilder newContentFilter = new StringBuilder();

                    Content[] contentArrayValue = frameVal.getContents();
                    boolean isUpdateContent = true, isInsertContent = true;
                    // This maximum is per frame. Each frame with contents writes its own content
                    // entry to update_table, so that entry is written once per such frame.
                    String contentLastUpdateVal = "";

                    for (Content contentVal : contentArrayValue) {

                        // Same split as for frames: a non-empty deletedAt queues the id for
                        // deletion, and anything else becomes an upsert tuple.
                        if (contentVal.getDeletedAt() != null && !contentVal.getDeletedAt().equals("")) {
                            if (!isUpdateContent)
                                newContentFilter.append(" or ");
                            newContentFilter.append("id = ").append(contentVal.getId());

                            if (!contentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    // A content row that is deleted may still carry attachments,
                                    // and those are processed below regardless.
                                    Date d1 = Objects.requireNonNull(sdf.parse(contentVal.getDeletedAt()));

                                    if (d1.after(sdf.parse(contentLastUpdateVal))) {
                                        contentLastUpdateVal = contentVal.getDeletedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                contentLastUpdateVal = contentVal.getDeletedAt();

                            isUpdateContent = false;
                        } else {
                            if (isInsertContent)
                                newContentValue.append("(");
                            else
                                newContentValue.append(",(");

                            // The value order must match the column list in queryContentInsert
                            // exactly, 16 values in all. Adding a column means changing both
                            // places.
                            newContentValue.append(contentVal.getId()).append(",");
                            newContentValue.append(contentVal.getMultimediaTypeId()).append(",");
                            newContentValue.append(contentVal.getTableTypeId()).append(",");
                            newContentValue.append(contentVal.getFrameId()).append(",");
                            newContentValue.append(contentVal.getPackageId()).append(",");
                            newContentValue.append(literal(contentVal.getTextually())).append(",");
                            newContentValue.append(literal(contentVal.getName())).append(",");
                            newContentValue.append(literal(contentVal.getTitle())).append(",");
                            newContentValue.append(literal(contentVal.getFileLocation())).append(",");
                            newContentValue.append(literal(contentVal.getSummary())).append(",");
                            newContentValue.append(contentVal.getCreatorId()).append(",");
                            newContentValue.append(literal(contentVal.getCreatedAt())).append(",");
                            newContentValue.append(literal(contentVal.getUpdatedAt())).append(",");
                            newContentValue.append(literal(contentVal.getDeletedAt())).append(",");
                            newContentValue.append(contentVal.getCommentStatus()).append(",");
                            newContentValue.append(contentVal.getRankStatus()).append(")");

                            if (!contentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(contentVal.getUpdatedAt()));

                                    if (d1.after(sdf.parse(contentLastUpdateVal))) {
                                        contentLastUpdateVal = contentVal.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                contentLastUpdateVal = contentVal.getUpdatedAt();

                            isInsertContent = false;
                        }

                        // Attachments of each content row are written right away, before the
                        // batched content insert for this frame runs.
                        if (contentVal.getAttachments() != null && contentVal.getAttachments().length > 0) {
                            StringBuilder newAttachmentValue = new StringBuilder();
                            StringBuilder newAttachmentFilter = new StringBuilder();

                            Attachments[] attachmentsArrayValue = contentVal.getAttachments();
                            boolean isUpdateAttachment = true, isInsertAttachment = true;
                            // This maximum is per content row, so the attachments entry in
                            // update_table is written once for every content row that has
                            // attachments.
                            String attachmentLastUpdateVal = "";

                            for (Attachments attachmentsVal : attachmentsArrayValue) {
                                if (attachmentsVal.getDeletedAt() != null && !attachmentsVal.getDeletedAt().equals("")) {
                                    if (!isUpdateAttachment)
                                        newAttachmentFilter.append(" or ");
                                    newAttachmentFilter.append("id = ").append(attachmentsVal.getId());

                                    if (!attachmentLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(attachmentsVal.getDeletedAt()));

                                            if (d1.after(sdf.parse(attachmentLastUpdateVal))) {
                                                attachmentLastUpdateVal = attachmentsVal.getDeletedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        attachmentLastUpdateVal = attachmentsVal.getDeletedAt();

                                    isUpdateAttachment = false;
                                } else {
                                    if (isInsertAttachment)
                                        newAttachmentValue.append("(");
                                    else
                                        newAttachmentValue.append(",(");

                                    // The 11 values must line up with the column list in
                                    // queryAttachmentInsert, including attachment_id and
                                    // attachment_type in that position.
                                    newAttachmentValue.append(attachmentsVal.getId()).append(",");
                                    newAttachmentValue.append(attachmentsVal.getMultimediaTypeId()).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getLabel())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getTableName())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getThumbnail())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getUrl())).append(",");
                                    newAttachmentValue.append(attachmentsVal.getAttachmentId()).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getAttachmentType())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getCreatedAt())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getUpdatedAt())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getDeletedAt())).append(")");

                                    if (!attachmentLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(attachmentsVal.getUpdatedAt()));

                                            if (d1.after(sdf.parse(attachmentLastUpdateVal))) {
                                                attachmentLastUpdateVal = attachmentsVal.getUpdatedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        attachmentLastUpdateVal = attachmentsVal.getUpdatedAt();

                                    isInsertAttachment = false;
                                }
                            }

                            String queryAttachmentInsert = "insert or replace into attachments (id,multimediaTypeId,label,tableName,thumbnail,url,attachment_id,attachment_type,created_at,updated_at,deleted_at) values " + newAttachmentValue + ";";
                            String queryAttachmentDelete = "delete from attachments where " + newAttachmentFilter + ";";

                            new StringBuilder().append("Query: ").append(queryAttachmentInsert);

                            // Each statement has its own catch. A failed insert still lets the
                            // delete and the update_table write run.
                            if (!newAttachmentValue.toString().equals("")) {
                                try {
                                    database.execSQL(queryAttachmentInsert);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            if (!newAttachmentFilter.toString().equals("")) {
                                try {
                                    database.execSQL(queryAttachmentDelete);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            // Skipped when no attachment in this batch carried a timestamp.
                            if (!attachmentLastUpdateVal.equals("")) {
                                try {
                                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('attachments', ?)", new Object[]{attachmentLastUpdateVal});
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }
                        }
                    }

                    // One multi-row upsert per frame for all its live content rows. Rows with an
                    // existing id are replaced, not merged.
                    String queryContentInsert = "insert or replace into content (id,multimediaTypeId,tableTypeId,frameId,packageId,textually,name,title,fileLocation,summary,creatorId,created_at,updated_at,deleted_at,comment_status,rank_status) values " + newContentValue + ";";
                    String queryContentDelete = "delete from content where " + newContentFilter + ";";

                    new StringBuilder().append("Query: ").append(queryContentInsert);

                    if (!newContentValue.toString().equals("")) {
                        try {
                            database.execSQL(queryContentInsert);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    // The delete runs after the upsert. Ids in both batches of the same frame end
                    // up deleted, since only live rows reach the insert and only deleted rows
                    // reach the filter.
                    if (!newContentFilter.toString().equals("")) {
                        try {
                            database.execSQL(queryContentDelete);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!contentLastUpdateVal.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('content', ?)", new Object[]{contentLastUpdateVal});
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }
                }

                // Comments and their ranks follow the same pattern: ranks of each comment are
                // written before that frame's comment batch.
                if (frameVal.getComments() != null && frameVal.getComments().length > 0) {
                    StringBuilder newCommentValue = new StringBuilder();
                    StringBuilder newCommentFilter = new StringBuilder();

                    Comment[] commentArrayValue = frameVal.getComments();
                    boolean isUpdateComment = true, isInsertComment = true;
                    String commentLastUpdateVal = "";

                    for (Comment commentVal : commentArrayValue) {
                        if (commentVal.getDeletedAt() != null && !commentVal.getDeletedAt().equals("")) {
                            if (!isUpdateComment)
                                newCommentFilter.append(" or ");
                            newCommentFilter.append("id = ").append(commentVal.getId());

                            if (!commentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(commentVal.getDeletedAt()));

                                    if (d1.after(sdf.parse(commentLastUpdateVal))) {
                                        commentLastUpdateVal = commentVal.getDeletedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                commentLastUpdateVal = commentVal.getDeletedAt();

                            isUpdateComment = false;
                        } else {
                            if (isInsertComment)
                                newCommentValue.append("(");
                            else
                                newCommentValue.append(",(");

                            // The 15 values must match the column list in queryCommentInsert.
                            newCommentValue.append(commentVal.getId()).append(",");
                            newCommentValue.append(commentVal.getFatherId()).append(",");
                            newCommentValue.append(commentVal.getFrameId()).append(",");
                            newCommentValue.append(commentVal.getPackageId()).append(",");
                            newCommentValue.append(literal(commentVal.getComment())).append(",");
                            newCommentValue.append(literal(commentVal.getName())).append(",");
                            newCommentValue.append(literal(commentVal.getFamily())).append(",");
                            newCommentValue.append(literal(commentVal.getTitle())).append(",");
                            newCommentValue.append(commentVal.getLikes()).append(",");
                            newCommentValue.append(commentVal.getDislikes()).append(",");
                            newCommentValue.append(commentVal.getPublishFlag()).append(",");
                            newCommentValue.append(commentVal.getCreatorId()).append(",");
                            newCommentValue.append(literal(commentVal.getCreatedAt())).append(",");
                            newCommentValue.append(literal(commentVal.getUpdatedAt())).append(",");
                            newCommentValue.append(literal(commentVal.getDeletedAt())).append(")");

                            if (!commentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(commentVal.getUpdatedAt()));

                                    if (d1.after(sdf.parse(commentLastUpdateVal))) {
                                        commentLastUpdateVal = commentVal.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                commentLastUpdateVal = commentVal.getUpdatedAt();

                            isInsertComment = false;
                        }

                        // Comment ranks are written per comment. The comment_rank entry in
                        // update_table therefore reflects only the last comment with ranks that
                        // had a usable timestamp.
                        if (commentVal.getCommentRanks() != null && commentVal.getCommentRanks().length > 0) {
                            StringBuilder newRankValue = new StringBuilder();
                            StringBuilder newRankFilter = new StringBuilder();

                            CommentRank[] commentRankArrayValue = commentVal.getCommentRanks();
                            boolean isUpdateRank = true, isInsertRank = true;
                            String rankLastUpdateVal = "";

                            for (CommentRank commentRankVal : commentRankArrayValue) {
                                if (commentRankVal.getDeletedAt() != null && !commentRankVal.getDeletedAt().equals("")) {
                                    if (!isUpdateRank)
                                        newRankFilter.append(" or ");
                                    // Rank ids are appended unquoted, so they must be plain
                                    // numbers for the filter to be valid SQL.
                                    newRankFilter.append("id = ").append(commentRankVal.getId());

                                    if (!rankLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(commentRankVal.getDeletedAt()));

                                            if (d1.after(sdf.parse(rankLastUpdateVal))) {
                                                rankLastUpdateVal = commentRankVal.getDeletedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        rankLastUpdateVal = commentRankVal.getDeletedAt();

                                    isUpdateRank = false;
                                } else {
                                    if (isInsertRank)
                                        newRankValue.append("(");
                                    else
                                        newRankValue.append(",(");

                                    // The 9 values must match the column list in queryRankInsert.
                                    newRankValue.append(commentRankVal.getId()).append(",");
                                    newRankValue.append(commentRankVal.getCommentSurveyId()).append(",");
                                    newRankValue.append(commentRankVal.getVote()).append(",");
                                    newRankValue.append(literal(commentRankVal.getMacAddress())).append(",");
                                    newRankValue.append(commentRankVal.getVoteType()).append(",");
                                    newRankValue.append(commentRankVal.getCreatorId()).append(",");
                                    newRankValue.append(literal(commentRankVal.getCreatedAt())).append(",");
                                    newRankValue.append(literal(commentRankVal.getUpdatedAt())).append(",");
                                    newRankValue.append(literal(commentRankVal.getDeletedAt())).append(")");

                                    if (!rankLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(commentRankVal.getUpdatedAt()));

                                            if (d1.after(sdf.parse(rankLastUpdateVal))) {
                                                rankLastUpdateVal = commentRankVal.getUpdatedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        rankLastUpdateVal = commentRankVal.getUpdatedAt();

                                    isInsertRank = false;
                                }
                            }
                            String queryRankInsert = "insert or replace into comment_rank (id,commentSurveyId,vote,macAddress,voteType,creatorId,created_at,updated_at,deleted_at) values " + newRankValue + ";";
                            String queryRankDelete = "delete from comment_rank where " + newRankFilter + ";";

                            new StringBuilder().append("Query: ").append(queryRankInsert);

                            if (!newRankValue.toString().equals("")) {
                                try {
                                    database.execSQL(queryRankInsert);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            // Only deleted ranks reach this filter, joined with " or ", so one
                            // statement removes them all.
                            if (!newRankFilter.toString().equals("")) {

                                try {
                                    database.execSQL(queryRankDelete);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            if (!rankLastUpdateVal.equals("")) {
                                try {
                                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('comment_rank', ?)", new Object[]{rankLastUpdateVal});
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }
                        }
                    }

                    // This upsert runs after all rank statements for the frame's comments have
                    // already run.
                    String queryCommentInsert = "insert or replace into comment_survey (id,fatherId,frameId,packageId,comment,name,family,title,likes,dislikes,publishFlag,creatorId,created_at,updated_at,deleted_at) values " + newCommentValue + ";";
                    String queryCommentDelete = "delete from comment_survey where " + newCommentFilter + ";";

                    new StringBuilder().append("Query: ").append(queryCommentInsert);

                    if (!newCommentValue.toString().equals("")) {
                        try {
                            database.execSQL(queryCommentInsert);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!newCommentFilter.toString().equals("")) {
                        try {
                            database.execSQL(queryCommentDelete);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!commentLastUpdateVal.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('comment_survey', ?)", new Object[]{commentLastUpdateVal});
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }
                }

                // Frame ranks are batched per frame and written before the frame rows themselves.
                if (frameVal.getFrameRanks() != null && frameVal.getFrameRanks().length > 0) {
                    StringBuilder newFrameRankValue = new StringBuilder();
                    StringBuilder newFrameRankFilter = new StringBuilder();

                    FrameRank[] frameRankArrayValue = frameVal.getFrameRanks();
                    boolean isUpdateFrameRank = true, isInsertFrameRank = true;
                    String frameRankLastUpdateVal = "";

                    for (FrameRank frameRankVal : frameRankArrayValue) {
                        if (frameRankVal.getDeletedAt() != null && !frameRankVal.getDeletedAt().equals("")) {
                            if (!isUpdateFrameRank)
                                newFrameRankFilter.append(" or ");
                            // The same separator rule applies: " or " is added only before the
                            // second and later ids.
                            newFrameRankFilter.append("id = ").append(frameRankVal.getId());

                            if (!frameRankLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(frameRankVal.getDeletedAt()));

                                    if (d1.after(sdf.parse(frameRankLastUpdateVal))) {
                                        frameRankLastUpdateVal = frameRankVal.getDeletedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                frameRankLastUpdateVal = frameRankVal.getDeletedAt();

                            isUpdateFrameRank = false;
                        } else {
                            // The leading "(" or ",(" depends only on whether a tuple was already
                            // added, not on the array position.
                            if (isInsertFrameRank)
                                newFrameRankValue.append("(");
                            else
                                newFrameRankValue.append(",(");
                            // The 8 values must match the column list in queryFrameRankInsert.
                            newFrameRankValue.append(frameRankVal.getId()).append(",");
                            newFrameRankValue.append(frameRankVal.getFrameId()).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getHardwareIdentity())).append(",");
                            newFrameRankValue.append(frameRankVal.getRank()).append(",");
                            newFrameRankValue.append(frameRankVal.getCreatorId()).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getCreatedAt())).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getUpdatedAt())).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getDeletedAt())).append(")");

                            if (!frameRankLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(frameRankVal.getUpdatedAt()));

                                    if (d1.after(sdf.parse(frameRankLastUpdateVal))) {
                                        frameRankLastUpdateVal = frameRankVal.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                frameRankLastUpdateVal = frameRankVal.getUpdatedAt();

                            isInsertFrameRank = false;
                        }
                    }

                    // Like the other child tables, frame_rank gets its own update_table entry per
                    // frame that has ranks.
                    String queryFrameRankInsert = "insert or replace into frame_rank (id,frameId,hardwareIdentity,rank,creatorId,created_at,updated_at,deleted_at) values " + newFrameRankValue + ";";
                    String queryFrameRankDelete = "delete from frame_rank where " + newFrameRankFilter + ";";

                    new StringBuilder().append("Query: ").append(queryFrameRankInsert);

                    if (!newFrameRankValue.toString().equals("")) {
                        try {
                            database.execSQL(queryFrameRankInsert);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!newFrameRankFilter.toString().equals("")) {
                        try {
                            database.execSQL(queryFrameRankDelete);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!frameRankLastUpdateVal.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('frame_rank', ?)", new Object[]{frameRankLastUpdateVal});
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }
                }
            }

            // Frames are written only after the loop, so the child tables (content, attachments,
            // comments, comment ranks, frame ranks) of every frame are already written before any
            // frame row. No transaction wraps these statements, so a failure leaves the earlier
            // writes in place.
            String queryFrameInsert = "insert or replace into frame (id,menuId,packageId,frameNumber,rankAvg,rankCount,creatorId,created_at,updated_at,deleted_at) values " + newFrameValue + ";";
            String queryFrameDelete = "delete from frame where " + newFrameFilter + ";";

            new StringBuilder().append("Query: ").append(queryFrameInsert);

            // Both query strings are always built, but each runs only when its builder has text.
            // An empty builder would give "values ;" or "where ;", which is not valid SQL.
            if (!newFrameValue.toString().equals("")) {
                try {
                    database.execSQL(queryFrameInsert);
                } catch (Exception e) {
                    e.printStackTrace();

                    new StringBuilder().append("Query Error: ").append(e);
                }
            }

            if (!newFrameFilter.toString().equals("")) {
                try {
                    database.execSQL(queryFrameDelete);
                } catch (Exception e) {
                    e.printStackTrace();

                    new StringBuilder().append("Query Error: ").append(e);
                }
            }

            // The newest frame timestamp goes through a bound argument rather than string
            // building. If no frame supplied a timestamp, the frame entry in update_table is not
            // touched.
            if (!frameLastUpdateVal.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('frame', ?)", new Object[]{frameLastUpdateVal});
                } catch (Exception e) {
                    e.printStackTrace();

                    new StringBuilder().append("Query Error: ").append(e);
                }
            }

            // The flag is cleared whenever frames were present, even if every statement above
            // failed, because each failure is caught and printed. A caller reading getUpdate as
            // false cannot tell from it that the rows actually landed.
            SharedPreferences prefs = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // apply writes the preference asynchronously, so this method returns before it is
            // saved.
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }
}
