/*
 * Stores and reads LastUsedConfigurator rows in the LastUsedConfigurators table through Room. The
 * passenger and recommendation lists live in JSON text columns: the binding adapters serialize
 * them with a MoshiTypeConverters instance, and getAll parses them back with the same instance.
 * That instance is fetched lazily from the database. The insert, update and delete-all SQL
 * statements are each set up once in the constructor and reused, and each write runs in its own
 * transaction.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.MoshiTypeConverters;

import at.upstream.salsa.api.services.entities.user.ApiPassenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LastUsedConfiguratorDao2 implements LastUsedConfiguratorDao {
  /**
   * Cached converter that stays null until getMoshiTypeConverters first fetches a non-null one, so
   * code should read it through that getter.
   */
  public MoshiTypeConverters moshiTypeConverters;
  public final RoomDatabase database;
  public final EntityInsertionAdapter<LastUsedConfigurator> insertionAdapter;
  public final EntityDeletionOrUpdateAdapter<LastUsedConfigurator> updateAdapter;
  public final SharedSQLiteStatement deleteAllStatement;

  public LastUsedConfiguratorDao2(@NonNull RoomDatabase database) {
    this.database = database;
    insertionAdapter = new EntityInsertionAdapter<LastUsedConfigurator>(database) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull LastUsedConfigurator entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getConfiguratorId());
        // Columns 3 and 4 hold the lists as serialized text, and a null result from the converter
        // is bound as SQL NULL because bindString cannot take null.
        String passengers = LastUsedConfiguratorDao2.accessMoshiTypeConverters(LastUsedConfiguratorDao2.this).fromPassengerList(entity.getPassengers());
        if (passengers == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, passengers);
        }
        String recommendations = LastUsedConfiguratorDao2.accessMoshiTypeConverters(LastUsedConfiguratorDao2.this).fromStringList(entity.getRecommendations());
        if (recommendations == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, recommendations);
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, an insert that collides on a unique constraint replaces the existing
        // row instead of failing.
        return "INSERT OR REPLACE INTO `LastUsedConfigurators` (`id`,`configuratorId`,`passengers`,`recommendations`) VALUES (?,?,?,?)";
      }
    };
    updateAdapter = new EntityDeletionOrUpdateAdapter<LastUsedConfigurator>(database) {
      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull LastUsedConfigurator entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getConfiguratorId());
        String passengers = LastUsedConfiguratorDao2.accessMoshiTypeConverters(LastUsedConfiguratorDao2.this).fromPassengerList(entity.getPassengers());
        if (passengers == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, passengers);
        }
        String recommendations = LastUsedConfiguratorDao2.accessMoshiTypeConverters(LastUsedConfiguratorDao2.this).fromStringList(entity.getRecommendations());
        if (recommendations == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, recommendations);
        }
        // The id is bound twice: position 1 rewrites the id column and position 5 picks the row.
        // An entity with id "a" sets id to "a" where id is "a", so the key stays the same, and
        // nothing changes if no row has that id.
        statement.bindString(5, entity.getId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR ABORT, a constraint violation fails this statement and undoes its changes.
        return "UPDATE OR ABORT `LastUsedConfigurators` SET `id` = ?,`configuratorId` = ?,`passengers` = ?,`recommendations` = ? WHERE `id` = ?";
      }
    };
    deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM LastUsedConfigurators";
      }
    };
  }

  /**
   * Static bridge the anonymous adapters use to reach the outer instance's converter, so the first
   * bind can trigger the lazy lookup.
   */
  public static MoshiTypeConverters accessMoshiTypeConverters(LastUsedConfiguratorDao2 dao) {
    return dao.getMoshiTypeConverters();
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Names the single converter class this DAO relies on, which lets the database provide an
    // instance for getTypeConverter.
    return Arrays.asList(MoshiTypeConverters.class);
  }

  @Override
  public void insert(LastUsedConfigurator toInsert) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(toInsert);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<LastUsedConfigurator> getAll() {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM LastUsedConfigurators", 0);
    database.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal.
    Cursor cursor = DBUtil.query(database, query, false, null);
    List<LastUsedConfigurator> result;
    try {
      // Column positions are resolved once by name, so a missing column throws before any row is
      // read.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int configuratorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "configuratorId");
      int passengersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "passengers");
      int recommendationsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recommendations");
      result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        String id = cursor.getString(idIndex);
        String configuratorId = cursor.getString(configuratorIdIndex);
        String passengersJson = cursor.isNull(passengersIndex) ? null : cursor.getString(passengersIndex);
        List<ApiPassenger> passengers = getMoshiTypeConverters().toPassengerList(passengersJson);
        // A null list from the converter aborts the whole read with IllegalStateException, and no
        // partial result is returned. The finally block still closes the cursor and releases the
        // query.
        if (passengers == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.List<at.upstream.salsa.api.services.entities.user.ApiPassenger>', but it was NULL.");
        }
        String recommendationsJson = cursor.isNull(recommendationsIndex) ? null : cursor.getString(recommendationsIndex);
        List<String> recommendations = getMoshiTypeConverters().toStringList(recommendationsJson);
        if (recommendations == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
        }
        result.add(new LastUsedConfigurator(id, configuratorId, passengers, recommendations));
      }
    } finally {
      cursor.close();
      // Release hands the query back to Room's shared pool, so it must not be touched after this.
      query.release();
    }
    return result;
  }

  // Lazily fetches the type converter instance registered with the database
  public final synchronized MoshiTypeConverters getMoshiTypeConverters() {
    // A null lookup result is not cached, so the next call asks the database again. The
    // synchronized modifier stops concurrent first calls from racing on the field.
    if (moshiTypeConverters == null) {
      moshiTypeConverters = database.getTypeConverter(MoshiTypeConverters.class);
    }
    return moshiTypeConverters;
  }

  @Override
  public int deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired outside the transaction and released in the outer finally,
    // so it goes back for reuse even if the delete or the transaction calls throw.
    SupportSQLiteStatement statement = deleteAllStatement.acquire();
    int deletedRows;
    try {
      database.beginTransaction();
      try {
        // Returns the number of rows removed, which is 0 for an empty table.
        deletedRows = statement.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(statement);
    }
    return deletedRows;
  }
}
