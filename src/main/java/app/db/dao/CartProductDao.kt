package app.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CartProductDao {

    /**
     * An item whose id already exists replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<OrderProductDb>)

    /** Returns number of deleted products */
    @Query("DELETE FROM CartProduct WHERE id = :id")
    fun deleteById(id: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: OrderProductDb)

    /** Returns number of deleted products */
    @Query("DELETE FROM CartProduct WHERE id IN (:idList)")
    fun deleteByIds(idList: List<String>): Int

    /** Returns number of deleted products */
    @Query("DELETE FROM CartProduct")
    fun deleteAll(): Int

    /**
     * Returns 20 oldest cart products from db
     */
    @Query("SELECT * FROM CartProduct ORDER BY createdAt ASC LIMIT 20")
    fun getOldestProducts(): List<OrderProductDb>

    /**
     * Rows are matched by id and the count of updated rows is returned, so ids not in the table
     * add nothing to it.
     */
    @Update
    fun update(vararg orders: OrderProductDb): Int

    /** Returns the number of products in the cart */
    @Query("SELECT COUNT(id) FROM CartProduct")
    fun getCount(): LiveData<Int>

    /** Returns number of deleted products */
    @Query("DELETE FROM CartProduct WHERE createdAt < :timestamp")
    fun deleteCreatedBefore(timestamp: Long): Int
}
