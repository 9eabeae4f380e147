/*
 * Builds the Gson body that describes a paid order. The only way to create one is
 * OrderRequestFactory.create, which spreads one price string across the order total, its single
 * line and its single payment. It passes the event date through as executionDateTimeUtc.
 */
package ru.pribelix.data.remote.analytics.network.model

import com.google.gson.annotations.SerializedName

/**
 * The constructor is private, so every instance comes from create, which always gives the order
 * exactly one line and one payment.
 */
class OrderRequest private constructor(
	@SerializedName("customer")
	private val customer: CustomerDetails,
	@SerializedName("order")
	private val order: OrderInfo,
	@SerializedName("executionDateTimeUtc")
	private val executionDateTime: String
) {
	
	class CustomerDetails(
		@SerializedName("mobilePhone")
		private val mobilePhone: String? = null,
		@SerializedName("firstName")
		private val firstName: String? = null,
		@SerializedName("email")
		private val email: String? = null
	)
	
	class PaymentInfo(
		@SerializedName("type")
		private val type: String,
		@SerializedName("amount")
		private val amount: String
	)
	
	class OrderInfo(
		@SerializedName("ids")
		private val id: OrderId,
		@SerializedName("totalPrice")
		private val totalPrice: String,
		@SerializedName("lines")
		private val lines: List<OrderLine>,
		@SerializedName("payments")
		private val payments: List<PaymentInfo>
	) {
		class OrderId(
			@SerializedName("externalSystemPodariZhizn")
			private val orderId: String
		)
		
		/**
		 * create leaves quantity at "1", so basePricePerItem equals the order's totalPrice.
		 */
		class OrderLine(
			@SerializedName("product")
			private val product: OrderProduct,
			@SerializedName("basePricePerItem")
			private val pricePerItem: String,
			@SerializedName("quantity")
			private val quantity: String = "1",
			@SerializedName("status")
			private val status: String? = null
		)
		
		class OrderProduct(
			@SerializedName("ids")
			private val id: ProductId = ProductId(),
			@SerializedName("name")
			private val name: String = "На уставную деятельность",
			@SerializedName("price")
			private val price: String
		) {
			class ProductId(
				@SerializedName("podariZhizn")
				private val value: String = "На уставную деятельность"
			)
		}
	}
	
	companion object OrderRequestFactory {
		/**
		 * For example, price "500" and paymentType "card" give totalPrice "500" and one line whose
		 * basePricePerItem and product price are "500" with quantity "1". They also give one
		 * payment of type "card" for "500". The product ids and name keep their default string.
		 */
		fun create(customer: CustomerDetails,
		           paymentId: String,
		           price: String,
		           paymentType: String,
		           eventDate: String,
		           status: String?
		): OrderRequest {
			return OrderRequest(customer, OrderInfo(
				OrderInfo.OrderId(paymentId),
				price,
				listOf(
					OrderInfo.OrderLine(
						OrderInfo.OrderProduct(
							price = price),
						price,
						status = status)
				),
				listOf(
					PaymentInfo(paymentType, price)
				)
			), eventDate)
		}
	}
}
