package com.vk.stat.model.builders

class RegistrationEventBuilder
