// Stand-in for the mapper of bindingcollectionadapter-paging (not served), which has no layouts.
package me.tatarka.bindingcollectionadapter2.paging

class DataBinderMapperImpl : net.evledex.core.DataBinderMapperImpl()
