/*
 * Reads and writes Customer objects as JSON, handing nested tenant, tenant-user, address and
 * status values to adapters obtained from Moshi at construction. Parsing fills one local per key
 * and clears a mask bit for each parameter it sees. It then builds the object through a cached
 * reflective Kotlin default-arguments constructor, so any key not present falls back to the
 * class's default. Unknown keys are skipped, and writing emits all eleven keys in name-table
 * order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate
import java.lang.reflect.Constructor

public final class CustomerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Customer>() {
  /**
   * Positions in this table are the case numbers used in fromJson; reordering one without the
   * other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "firstname", "lastname",
      "birthdate", "customerType", "tenant", "tenantUsers", "customerAddresses", "customerStatuses",
      "status", "paymentToken")


  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")


  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "firstname")


  private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
      moshi.adapter<LocalDate?>(LocalDate::class.java, emptySet(), "birthdate")


  private val nullableCustomerTypeAdapter: JsonAdapter<CustomerType?> =
      moshi.adapter<CustomerType?>(CustomerType::class.java, emptySet(), "customerType")


  private val nullableTenantAdapter: JsonAdapter<Tenant?> =
      moshi.adapter<Tenant?>(Tenant::class.java, emptySet(), "tenant")


  /**
   * A JSON null this adapter returns is turned into an error in fromJson, since tenantUsers may
   * not be null.
   */
  private val listOfTenantUserAdapter: JsonAdapter<List<TenantUser>> =
      moshi.adapter<List<TenantUser>>(Types.newParameterizedType(List::class.java,
      TenantUser::class.java), emptySet(), "tenantUsers")


  /**
   * Unlike the other two list adapters, this one admits null, so "customerAddresses": null yields
   * a null list.
   */
  private val nullableListOfCustomerAddressAdapter: JsonAdapter<List<CustomerAddress>?> =
      moshi.adapter<List<CustomerAddress>?>(Types.newParameterizedType(List::class.java,
      CustomerAddress::class.java), emptySet(), "customerAddresses")


  private val listOfCustomerStatusAdapter: JsonAdapter<List<CustomerStatus>> =
      moshi.adapter<List<CustomerStatus>>(Types.newParameterizedType(List::class.java,
      CustomerStatus::class.java), emptySet(), "customerStatuses")


  /**
   * Looked up on the first fromJson and reused afterwards; volatile so other threads see the
   * stored value.
   */
  @Volatile
  private var constructorRef: Constructor<Customer>? = null

  /**
   * 30 = 21 characters of "GeneratedJsonAdapter(" + 8 of "Customer" + 1 for ")".
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Customer").append(')')
    }

  override fun fromJson(reader: JsonReader): Customer {
    reader.beginObject()
    var id: Long? = null
    var firstname: String? = null
    var lastname: String? = null
    var birthdate: LocalDate? = null
    var customerType: CustomerType? = null
    var tenant: Tenant? = null
    var tenantUsers: List<TenantUser>? = null
    var customerAddresses: List<CustomerAddress>? = null
    var customerStatuses: List<CustomerStatus>? = null
    var status: String? = null
    var paymentToken: String? = null
    // All 32 bits start set, and clearing bit n marks constructor parameter n as supplied. Reading
    // firstname clears bit 1 and reading tenantUsers clears bit 6, so if only those two arrive
    // mask0 is 0xffffffbd.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is nullable and clears no mask bit, so neither a JSON null nor an absent key raises
        // an error here.
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> {
          firstname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          birthdate = nullableLocalDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          customerType = nullableCustomerTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          tenant = nullableTenantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null fails with unexpectedNull, while an absent tenantUsers key just leaves bit
          // 6 set.
          tenantUsers = listOfTenantUserAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tenantUsers", "tenantUsers", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          customerAddresses = nullableListOfCustomerAddressAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // Same rule as tenantUsers: null is an error, and absence leaves bit 8 set for the
          // constructor's default.
          customerStatuses = listOfCustomerStatusAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("customerStatuses", "customerStatuses", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          paymentToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Parameter types must follow the property order, with the three lists given as raw List
    // because generic arguments are erased at runtime, then the mask int and the marker type.
    val localConstructorRef = this.constructorRef
        ?: Customer::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java,
            String::class.java, LocalDate::class.java, CustomerType::class.java, Tenant::class.java,
            List::class.java, List::class.java, List::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // Null fills the marker; arguments whose bits remain set in mask0 are replaced by defaults
    // inside the constructor.
    return localConstructorRef.newInstance(
        id,
        firstname,
        lastname,
        birthdate,
        customerType,
        tenant,
        tenantUsers,
        customerAddresses,
        customerStatuses,
        status,
        paymentToken,
        mask0,
        null
    )
  }

  /**
   * Throws on a null Customer, so callers must use nullSafe() for that. Otherwise every key is
   * written in name-table order, and tenantUsers and customerStatuses go through the non-null list
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value: Customer?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("firstname")
    nullableStringAdapter.toJson(writer, value.firstname)
    writer.name("lastname")
    nullableStringAdapter.toJson(writer, value.lastname)
    writer.name("birthdate")
    nullableLocalDateAdapter.toJson(writer, value.birthdate)
    writer.name("customerType")
    nullableCustomerTypeAdapter.toJson(writer, value.customerType)
    writer.name("tenant")
    nullableTenantAdapter.toJson(writer, value.tenant)
    writer.name("tenantUsers")
    listOfTenantUserAdapter.toJson(writer, value.tenantUsers)
    writer.name("customerAddresses")
    nullableListOfCustomerAddressAdapter.toJson(writer, value.customerAddresses)
    writer.name("customerStatuses")
    listOfCustomerStatusAdapter.toJson(writer, value.customerStatuses)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("paymentToken")
    nullableStringAdapter.toJson(writer, value.paymentToken)
    writer.endObject()
  }
}
