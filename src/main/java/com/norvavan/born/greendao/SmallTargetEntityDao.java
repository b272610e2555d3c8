/*
 * Maps SmallTargetEntity to the SMALL_TARGET_ENTITY table for greenDAO. It creates and drops the
 * table, binds an entity's fields to statement parameters, rebuilds entities from cursor rows, and
 * supplies the string primary key. Column order is shared by Properties, createTable, the bind
 * methods and the read methods, so all four must change together. It also lists the small targets
 * whose tId equals a given value, through one lazily built query that is reused across calls.
 */
package com.norvavan.born.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norvavan.born.entity.SmallTargetEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SMALL_TARGET_ENTITY".
*/
public class SmallTargetEntityDao extends AbstractDao<SmallTargetEntity, String> {

    public static final String TABLENAME = "SMALL_TARGET_ENTITY";

    /**
     * Properties of entity SmallTargetEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals equal the column positions in a row. The fourth argument marks
         * smallTargetId as the primary key, and the last argument is the exact column name.
         */
        public final static Property SmallTargetId = new Property(0, String.class, "smallTargetId", true, "smallTargetId");
        public final static Property SmallTargetName = new Property(1, String.class, "smallTargetName", false, "smallTargetName");
        public final static Property SmallTargetIsDone = new Property(2, int.class, "smallTargetIsDone", false, "smallTargetIsDone");
        public final static Property TId = new Property(3, String.class, "tId", false, "tId");
    }

    /**
     * Built once on first use and shared by all threads; each call works on a per-thread copy.
     */
    private Query<SmallTargetEntity> targetEntity_SmallTargetsQuery;

    public SmallTargetEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SmallTargetEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SMALL_TARGET_ENTITY\" (" + //
                "\"smallTargetId\" TEXT PRIMARY KEY NOT NULL ," + // 0: smallTargetId
                "\"smallTargetName\" TEXT," + // 1: smallTargetName
                "\"smallTargetIsDone\" INTEGER NOT NULL ," + // 2: smallTargetIsDone
                "\"tId\" TEXT);"); // 3: tId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMALL_TARGET_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmallTargetEntity entity) {
        // Statements are reused, so clearing them first makes a skipped null field bind SQL NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        String smallTargetId = entity.getSmallTargetId();
        if (smallTargetId != null) {
            // Parameter indices are one-based, one past the Property ordinal: ordinal 0 binds to
            // index 1.
            stmt.bindString(1, smallTargetId);
        }
 
        String smallTargetName = entity.getSmallTargetName();
        if (smallTargetName != null) {
            stmt.bindString(2, smallTargetName);
        }
        // The int is always bound, which matches the NOT NULL column.
        stmt.bindLong(3, entity.getSmallTargetIsDone());
 
        String tId = entity.getTId();
        if (tId != null) {
            stmt.bindString(4, tId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLite statement. Keep
     * the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmallTargetEntity entity) {
        stmt.clearBindings();
 
        String smallTargetId = entity.getSmallTargetId();
        if (smallTargetId != null) {
            stmt.bindString(1, smallTargetId);
        }
 
        String smallTargetName = entity.getSmallTargetName();
        if (smallTargetName != null) {
            stmt.bindString(2, smallTargetName);
        }
        stmt.bindLong(3, entity.getSmallTargetIsDone());
 
        String tId = entity.getTId();
        if (tId != null) {
            stmt.bindString(4, tId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's part of the row, read at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SmallTargetEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; for example, offset 2 reads the name at
        // column 3.
        SmallTargetEntity entity = new SmallTargetEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // smallTargetId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // smallTargetName
            cursor.getInt(offset + 2), // smallTargetIsDone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // tId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmallTargetEntity entity, int offset) {
        // Fills an existing instance in place, overwriting every field from the row.
        entity.setSmallTargetId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSmallTargetName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmallTargetIsDone(cursor.getInt(offset + 2));
        entity.setTId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SmallTargetEntity entity, long rowId) {
        // The key is the caller-assigned string id, so the SQLite row id is not used.
        return entity.getSmallTargetId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SmallTargetEntity entity) {
        if(entity != null) {
            return entity.getSmallTargetId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmallTargetEntity entity) {
        // Unlike getKey, this reads the id from entity directly, so entity must not be null.
        return entity.getSmallTargetId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "smallTargets" to-many relationship of TargetEntity. */
    public List<SmallTargetEntity> _queryTargetEntity_SmallTargets(String tId) {
        // The lock ensures the shared query is built only once, even when threads race. The
        // eq(null) condition only reserves parameter 0 for the value set below.
        synchronized (this) {
            if (targetEntity_SmallTargetsQuery == null) {
                QueryBuilder<SmallTargetEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TId.eq(null));
                targetEntity_SmallTargetsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy, so setParameter here does not disturb other
        // threads. For example, tId "t1" lists the rows WHERE tId = 't1'.
        Query<SmallTargetEntity> query = targetEntity_SmallTargetsQuery.forCurrentThread();
        query.setParameter(0, tId);
        return query.list();
    }

}
