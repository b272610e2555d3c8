/*
 * Maps TargetEntity to the TARGET_ENTITY table for greenDAO, using the same column order across
 * Properties, createTable, the bind methods and the read methods. Dates are stored as INTEGER
 * milliseconds and rebuilt into Date objects on read, with NULL standing for a missing date.
 * Unlike the small-target DAO, it keeps the owning DaoSession and passes it to each entity it
 * attaches.
 */
package com.norvavan.born.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvavan.born.entity.TargetEntity;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TARGET_ENTITY".
*/
public class TargetEntityDao extends AbstractDao<TargetEntity, String> {

    public static final String TABLENAME = "TARGET_ENTITY";

    /**
     * Properties of entity TargetEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column names here are upper-case with underscores, except isDone, which keeps its field
         * name. Queries must use these exact names.
         */
        public final static Property TargetId = new Property(0, String.class, "targetId", true, "TARGET_ID");
        public final static Property TargetName = new Property(1, String.class, "targetName", false, "TARGET_NAME");
        /**
         * Date properties map to INTEGER columns that hold Date.getTime() values.
         */
        public final static Property DeadLine = new Property(2, Date.class, "deadLine", false, "DEAD_LINE");
        public final static Property IsDone = new Property(3, int.class, "isDone", false, "isDone");
        public final static Property FinishDate = new Property(4, Date.class, "finishDate", false, "FINISH_DATE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;


    public TargetEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TargetEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // deadLine and finishDate may be NULL. isDone is NOT NULL, so it must always be bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET_ENTITY\" (" + //
                "\"TARGET_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: targetId
                "\"TARGET_NAME\" TEXT," + // 1: targetName
                "\"DEAD_LINE\" INTEGER," + // 2: deadLine
                "\"isDone\" INTEGER NOT NULL ," + // 3: isDone
                "\"FINISH_DATE\" INTEGER);"); // 4: finishDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetEntity entity) {
        // Clearing first turns each skipped null field into SQL NULL instead of a value left over
        // from the previous bind.
        stmt.clearBindings();
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(1, targetId);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(2, targetName);
        }
 
        Date deadLine = entity.getDeadLine();
        if (deadLine != null) {
            // Stored as milliseconds since the epoch: a Date one second after the epoch binds
            // 1000.
            stmt.bindLong(3, deadLine.getTime());
        }
        stmt.bindLong(4, entity.getIsDone());
 
        Date finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindLong(5, finishDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetEntity entity) {
        // Mirror of the DatabaseStatement overload, for a raw Android SQLite statement. The two
        // must stay identical.
        stmt.clearBindings();
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(1, targetId);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(2, targetName);
        }
 
        Date deadLine = entity.getDeadLine();
        if (deadLine != null) {
            stmt.bindLong(3, deadLine.getTime());
        }
        stmt.bindLong(4, entity.getIsDone());
 
        Date finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindLong(5, finishDate.getTime());
        }
    }

    @Override
    protected final void attachEntity(TargetEntity entity) {
        // Runs the base hook, then gives the entity this DAO's session. The session is null if the
        // one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key at offset; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TargetEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. A NULL date column yields null;
        // otherwise it yields a new Date of the stored milliseconds, so 1000 becomes one second
        // after the epoch.
        TargetEntity entity = new TargetEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // targetId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetName
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // deadLine
            cursor.getInt(offset + 3), // isDone
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // finishDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TargetEntity entity, int offset) {
        // Overwrites every field of the given instance from the row, with the same NULL handling.
        entity.setTargetId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTargetName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeadLine(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setIsDone(cursor.getInt(offset + 3));
        entity.setFinishDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TargetEntity entity, long rowId) {
        // The string targetId is assigned by the caller, so the SQLite row id is ignored.
        return entity.getTargetId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TargetEntity entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getTargetId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TargetEntity entity) {
        // True only when targetId is set; entity itself must be non-null.
        return entity.getTargetId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing instance through the three-argument
        // readEntity.
        return true;
    }
}
