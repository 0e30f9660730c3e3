// Stand-in for the mapper of bindingcollectionadapter-ktx (not served), which has no layouts.
package me.tatarka.bindingcollectionadapter2.ktx

class DataBinderMapperImpl : net.evledex.core.DataBinderMapperImpl()
