/*
 * Converts Customer objects to and from JSON objects with Moshi, handing each property to a
 * per-type adapter built once from the supplied Moshi instance. fromJson reads keys in any order
 * into local variables and records in a bitmask which defaulted parameters arrived. It then builds
 * the Customer through its normal constructor, or through the synthetic defaults constructor found
 * by reflection and cached when some keys were absent. toJson writes all ten properties back under
 * the same names in a fixed order.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class CustomerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Customer>() {
  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("Customer").append(')')
  }

  /**
   * The position of each name in this list is the number selectName returns in fromJson, so
   * reordering the list requires renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "firstname", "lastname",
      "birthdate", "customerType", "tenant", "tenantUsers", "customerAddresses", "status",
      "paymentToken")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstname")

  private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(LocalDate::class.java,
      emptySet(), "birthdate")

  private val nullableCustomerTypeAdapter: JsonAdapter<CustomerType?> =
      moshi.adapter(CustomerType::class.java, emptySet(), "customerType")

  private val nullableTenantAdapter: JsonAdapter<Tenant?> = moshi.adapter(Tenant::class.java,
      emptySet(), "tenant")

  private val listOfTenantUserAdapter: JsonAdapter<List<TenantUser>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TenantUser::class.java),
      emptySet(), "tenantUsers")

  private val nullableListOfCustomerAddressAdapter:
      JsonAdapter<List<CustomerAddress>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CustomerAddress::class.java),
      emptySet(), "customerAddresses")

  /**
   * Looked up lazily on the first read that lacks a defaulted key; it is volatile so other threads
   * see the stored reference, and concurrent first reads may each look it up and store an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Customer>? = null

  override fun fromJson(reader: JsonReader): Customer? {
    var id: Long? = null
    var firstname: String? = null
    var lastname: String? = null
    var birthdate: LocalDate? = null
    var customerType: CustomerType? = null
    var tenant: Tenant? = null
    var tenantUsers: List<TenantUser>? = null
    var customerAddresses: List<CustomerAddress>? = null
    var status: String? = null
    var paymentToken: String? = null
    // Bit n stands for constructor parameter n, and a set bit tells the synthetic constructor to
    // use that parameter's default; each branch below clears its bit once its key has been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is not tracked in the mask, so a missing id key simply leaves it null in either
        // constructor path.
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
          // An explicit JSON null for tenantUsers fails the whole read, while an absent key leaves
          // bit 6 set so Customer's own default is used instead.
          tenantUsers = listOfTenantUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUsers", "tenantUsers", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          customerAddresses = nullableListOfCustomerAddressAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          paymentToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc01 has bits 1 through 9 cleared, so this holds only when every defaulted key
    // appeared, which also guarantees tenantUsers is non-null for the cast. Example:
    // {"id":1,"firstname":"A"} leaves mask0 at 0xfffffffd, so the reflective branch runs and
    // lastname through paymentToken take their defaults.
    if (mask0 == 0xfffffc01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Customer(
          id = id,
          firstname = firstname,
          lastname = lastname,
          birthdate = birthdate,
          customerType = customerType,
          tenant = tenant,
          tenantUsers = tenantUsers as List<TenantUser>,
          customerAddresses = customerAddresses,
          status = status,
          paymentToken = paymentToken
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Customer> = this.constructorRef ?: Customer::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, String::class.java, LocalDate::class.java,
          CustomerType::class.java, Tenant::class.java, List::class.java, List::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask and a null marker whose only
      // role is to select the synthetic constructor's signature.
      return localConstructor.newInstance(
          id,
          firstname,
          lastname,
          birthdate,
          customerType,
          tenant,
          tenantUsers,
          customerAddresses,
          status,
          paymentToken,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null Customer throws instead of writing JSON null; null properties are still passed to the
   * writer, which writes or drops them according to its serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Customer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("firstname")
    nullableStringAdapter.toJson(writer, value_.firstname)
    writer.name("lastname")
    nullableStringAdapter.toJson(writer, value_.lastname)
    writer.name("birthdate")
    nullableLocalDateAdapter.toJson(writer, value_.birthdate)
    writer.name("customerType")
    nullableCustomerTypeAdapter.toJson(writer, value_.customerType)
    writer.name("tenant")
    nullableTenantAdapter.toJson(writer, value_.tenant)
    writer.name("tenantUsers")
    listOfTenantUserAdapter.toJson(writer, value_.tenantUsers)
    writer.name("customerAddresses")
    nullableListOfCustomerAddressAdapter.toJson(writer, value_.customerAddresses)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("paymentToken")
    nullableStringAdapter.toJson(writer, value_.paymentToken)
    writer.endObject()
  }
}
